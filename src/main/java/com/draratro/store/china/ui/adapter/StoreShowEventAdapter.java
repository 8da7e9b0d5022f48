/*
 * Binds a store's events into rows and reports the tapped event to a listener. The date line joins
 * start and end only when an end date exists. Each bind also makes a new click handler that
 * captures that row's event, so reused holders report what they now show.
 */
package com.draratro.store.china.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.dealersearch.StoreShowEvent;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.ui.utils.ImageLoader;

import java.util.List;

/**
 * Rows of a store's events: picture, title and dates; a tap goes to the listener.
 */
public class StoreShowEventAdapter extends RecyclerView.Adapter<StoreShowEventAdapter.EventViewHolder> {

    public interface StoreShowEventListener {
        void onEventClick(StoreShowEvent event);
    }

    private final Context context;
    private final List<StoreShowEvent> events;
    /**
     * May be null or set after binding, since the handler reads it at tap time; with none, taps do
     * nothing.
     */
    private StoreShowEventListener listener;

    public StoreShowEventAdapter(Context context, List<StoreShowEvent> events) {
        this.context = context;
        this.events = events;
    }

    public void setListener(StoreShowEventListener listener) {
        this.listener = listener;
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EventViewHolder(LayoutInflater.from(context).inflate(R.layout.item_store_show_event, parent, false));
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        final StoreShowEvent event = events.get(position);
        holder.titleView.setText(event.getTitle());
        // With start A and end B the line reads "A - B"; an empty end leaves just A.
        String dates = StringUtils.isEmpty(event.getEndDate()) ? event.getStartDate() : event.getStartDate() + " - " + event.getEndDate();
        holder.dateView.setText(dates);
        // The image url goes to ImageLoader as given.
        ImageLoader.loadImage(context, event.getImgURL(), holder.imageView);
        // Captures this bind's event rather than a position, so the tap reports the event shown
        // when it was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEventClick(event);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    static class EventViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView titleView;
        final TextView dateView;

        EventViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.ivEventImage);
            titleView = (TextView) itemView.findViewById(R.id.tvEventTitle);
            dateView = (TextView) itemView.findViewById(R.id.tvEventDate);
        }
    }
}
