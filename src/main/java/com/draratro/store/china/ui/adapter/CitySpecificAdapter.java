/*
 * Lists selectable options with a radio image that mirrors each item's isSelect flag. The adapter
 * never changes that flag; it passes the tapped item to the listener, which must update the items
 * and notify so the marks move.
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
import com.draratro.store.china.bean.order.CitySpecificInfoItem;

import java.util.List;

/**
 * Rows of payment (or shipping) options with a radio mark on the selected one; a tap is handed to
 * the listener.
 */
public class CitySpecificAdapter extends RecyclerView.Adapter<CitySpecificAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onClick(CitySpecificInfoItem citySpecificInfo);
    }

    private final Context context;
    private final List<CitySpecificInfoItem> items;
    /**
     * Read at tap time, so it may be set after binding; when null, taps do nothing.
     */
    private OnItemClickListener listener;

    public CitySpecificAdapter(Context context, List<CitySpecificInfoItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_city_specific, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click handler made below can capture this item.
        final CitySpecificInfoItem item = items.get(position);
        holder.nameView.setText(item.getDescription());
        // Set on every bind, selected or not, since a reused holder may still show the other
        // image.
        holder.checkView.setImageResource(item.isSelect() ? R.drawable.radio_select : R.drawable.radio_unselect);
        // A new handler each bind ties the tap to the item now in this holder rather than to a
        // stored position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final ImageView checkView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.citySpecificName);
            checkView = (ImageView) itemView.findViewById(R.id.citySpecificCheck);
        }
    }
}
