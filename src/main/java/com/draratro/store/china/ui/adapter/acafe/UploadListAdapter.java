/*
 * Binds a caller-owned list of upload entries to RecyclerView rows and routes row taps to one
 * listener. A full bind loads the thumbnail and then calls bindState. A bind with a payload calls
 * only bindState, so notifyItemChanged with any payload refreshes the text and progress.
 * removeItem changes the shared list and notifies both the removal and the shifted range. Taps
 * that come before a listener is set are ignored.
 */
package com.draratro.store.china.ui.adapter.acafe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.acafeshare.UploadInfo;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.ui.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos being uploaded: thumbnail, file name, camera and lens, upload progress or result, and
 * a remove button. A change with a payload (progress, state, model) rebinds the row without
 * reloading its thumbnail.
 */
public class UploadListAdapter extends RecyclerView.Adapter<UploadListAdapter.ViewHolder> {

    /** Taps on a row (onItemClick) or on one of its parts (onChildClick, by the part's view id). */
    public interface OnUploadItemActionListener {
        void onChildClick(View view, int position);

        void onItemClick(View view, int position);
    }

    private final Context context;
    /**
     * The same list object getList returns. Changes made to it from outside need a notify call
     * afterwards.
     */
    private final ArrayList<UploadInfo> list;
    private OnUploadItemActionListener onItemActionListener;

    public UploadListAdapter(Context context, ArrayList<UploadInfo> list) {
        this.context = context;
        this.list = list;
    }

    public ArrayList<UploadInfo> getList() {
        return list;
    }

    public void removeItem(int position) {
        list.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows that moved up. For example, removing position 2 of 6 leaves 5 rows, so
        // positions 2 to 4 (count 5 - 2 = 3) are marked changed.
        notifyItemRangeChanged(position, list.size() - position);
    }

    public void setOnItemActionListener(OnUploadItemActionListener onItemActionListener) {
        this.onItemActionListener = onItemActionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_upload_acafe, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageLoader.loadImage(context, list.get(position).getFilepath(), holder.photo);
        bindState(holder, list.get(position));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind was asked for, thumbnail included.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            bindState(holder, list.get(position));
        }
    }

    private void bindState(ViewHolder holder, UploadInfo info) {
        holder.fileName.setText(info.getFileName());
        // Model text: the unset placeholder when there is no model, the model alone when there is
        // no lens, and otherwise both joined, e.g. model "X" and lens "Y" give "X + Y".
        if (StringUtils.isEmpty(info.getModel())) {
            holder.model.setText(R.string.upload_model_unset_acafe);
        } else if (StringUtils.isEmpty(info.getLens())) {
            holder.model.setText(info.getModel());
        } else {
            holder.model.setText(info.getModel() + " + " + info.getLens());
        }
        // Finished and failed entries both hide the bar and show the entry's own status text. Any
        // other entry shows the bar at getProgress with the generic uploading text.
        if (info.isfinish() || info.isfailed()) {
            holder.progress.setVisibility(View.GONE);
            holder.state.setText(info.getUploadStr());
        } else {
            holder.progress.setVisibility(View.VISIBLE);
            holder.progress.setProgress(info.getProgress());
            holder.state.setText(R.string.uploading_acafe);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView photo;
        final TextView fileName;
        final TextView model;
        final ProgressBar progress;
        final TextView state;

        ViewHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            fileName = (TextView) itemView.findViewById(R.id.tv_filename);
            model = (TextView) itemView.findViewById(R.id.tv_modelless);
            progress = (ProgressBar) itemView.findViewById(R.id.pb_upload);
            state = (TextView) itemView.findViewById(R.id.tv_upload_state);
            // The whole row and four of its parts share this one handler. onClick tells them apart
            // by comparing the view with itemView.
            itemView.setOnClickListener(this);
            itemView.findViewById(R.id.lltv_filename).setOnClickListener(this);
            fileName.setOnClickListener(this);
            model.setOnClickListener(this);
            itemView.findViewById(R.id.img_cancel).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION comes up while a row is being removed or before the layout has caught
            // up, and such taps are dropped.
            int position = getAdapterPosition();
            if (onItemActionListener == null || position == RecyclerView.NO_POSITION) {
                return;
            }
            if (v == itemView) {
                onItemActionListener.onItemClick(v, position);
            } else {
                // The listener gets the tapped part's view and can switch on its id, e.g.
                // img_cancel for removal.
                onItemActionListener.onChildClick(v, position);
            }
        }
    }
}
