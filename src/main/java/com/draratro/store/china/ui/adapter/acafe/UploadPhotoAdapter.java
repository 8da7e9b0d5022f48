/*
 * Binds a caller-owned list of upload entries to grid cells. Each cell loads the entry's file path
 * into the image view and shows its file name. The list is held by reference, so the caller
 * changes it and then calls a notify method.
 */
package com.draratro.store.china.ui.adapter.acafe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.acafeshare.UploadInfo;
import com.draratro.store.china.ui.utils.ImageLoader;

import java.util.ArrayList;

/**
 * The grid of uploaded photos: each photo with its title.
 */
public class UploadPhotoAdapter extends RecyclerView.Adapter<UploadPhotoAdapter.ViewHolder> {

    private final Context context;
    /**
     * The same list object the caller passed. getItemCount reads its current size on each call.
     */
    private final ArrayList<UploadInfo> list;

    public UploadPhotoAdapter(Context context, ArrayList<UploadInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_upload_photo_acafe, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UploadInfo info = list.get(position);
        // Starts a load for this position's file on every bind, including binds of recycled cells.
        ImageLoader.loadImage(context, info.getFilepath(), holder.photo);
        holder.title.setText(info.getFileName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Static because it uses nothing from the adapter. It caches the two child views so binding
     * avoids repeated findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            title = (TextView) itemView.findViewById(R.id.tv_photo_title);
        }
    }
}
