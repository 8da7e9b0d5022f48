/*
 * Binds a store's product types into grid cells, each showing the type's name and its light image
 * loaded through ImageLoader. The list is read by reference, so callers change it and notify;
 * cells do not react to taps here.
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
import com.draratro.store.china.bean.dealersearch.StoreProductType;
import com.draratro.store.china.ui.utils.ImageLoader;

import java.util.List;

/**
 * Cells of a store's product types (the store detail's grid): icon and name.
 */
public class StoreProductTypeAdapter extends RecyclerView.Adapter<StoreProductTypeAdapter.TypeViewHolder> {

    private final Context context;
    private final List<StoreProductType> productTypes;

    public StoreProductTypeAdapter(Context context, List<StoreProductType> productTypes) {
        this.context = context;
        this.productTypes = productTypes;
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_store_product_type, parent, false));
    }

    @Override
    public void onBindViewHolder(TypeViewHolder holder, int position) {
        StoreProductType type = productTypes.get(position);
        holder.nameView.setText(type.getName());
        // Uses the light variant of the type's image url, passed to ImageLoader unchanged.
        ImageLoader.loadImage(context, type.getLightImgURL(), holder.iconView);
    }

    @Override
    public int getItemCount() {
        // The cell count follows the list size exactly; an empty list gives an empty grid.
        return productTypes.size();
    }

    static class TypeViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView nameView;

        /**
         * Finds the icon and name views once, so each bind only sets text and image.
         */
        TypeViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.ivProductTypeIcon);
            nameView = (TextView) itemView.findViewById(R.id.tvProductTypeName);
        }
    }
}
