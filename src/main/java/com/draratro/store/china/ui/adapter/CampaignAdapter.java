/*
 * Shows campaigns as check boxes and reports taps by position, leaving the check state to the
 * caller. The row count depends on the public expanded flag, so whoever flips it must notify the
 * adapter. The campaign beans hold the checked state; the caller updates them and notifies with a
 * payload to refresh only the boxes.
 */
package com.draratro.store.china.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.acafeshare.choose.CampaignBean;

import java.util.List;

/**
 * The campaigns to upload to, as check boxes; collapsed it shows the first COLLAPSED_COUNT,
 * expanded all of them. A change with a payload rebinds only the check state.
 */
public class CampaignAdapter extends RecyclerView.Adapter<CampaignAdapter.ViewHolder> {

    public static final int COLLAPSED_COUNT = 4;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<CampaignBean> data;
    private OnItemClickListener onItemClickListener;
    /**
     * Read by getItemCount on every layout pass; changing it without a notify leaves the shown
     * rows out of step with the count.
     */
    public boolean expanded = false;

    public CampaignAdapter(Context context, List<CampaignBean> data) {
        this.context = context;
        this.data = data;
    }

    public List<CampaignBean> getData() {
        return data;
    }

    /**
     * The id of the checked campaign, or null when none is checked.
     */
    public String getCheckedCampaignId() {
        // Walks the whole list, collapsed rows included, and returns the first checked one; with
        // two checked, the earlier one wins.
        for (CampaignBean campaign : data) {
            if (campaign.isChecked()) {
                return String.valueOf(campaign.getCampaign_id());
            }
        }
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_campaign_acafe, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.checkBox.setText(data.get(position).getCampaign_title());
        holder.checkBox.setChecked(data.get(position).isChecked());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // Empty payloads mean a full rebind; any payload at all takes the short path, whatever it
        // holds.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.checkBox.setChecked(data.get(position).isChecked());
        }
    }

    @Override
    public int getItemCount() {
        // For example, seven campaigns show four rows collapsed and seven expanded; three
        // campaigns show three either way.
        return expanded ? data.size() : Math.min(data.size(), COLLAPSED_COUNT);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_campaign);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION comes back while the row is being removed or its data change has
                    // not been laid out yet, so such taps are dropped.
                    int position = getAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }
}
