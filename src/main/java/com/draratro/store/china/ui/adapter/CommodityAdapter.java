/*
 * Shows one picture per cart item, loading each item's image url into the row through ImageLoader;
 * the row has no text and no tap handling.
 */
package com.draratro.store.china.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.shopcart.ShopCartItem;
import com.draratro.store.china.ui.utils.ImageLoader;

import java.util.List;

/**
 * The horizontal row of product pictures on the checkout and order screens. It shows the list it
 * was given, so callers change that list in place and notify.
 */
public class CommodityAdapter extends RecyclerView.Adapter<CommodityAdapter.ViewHolder> {

    private final Context context;
    /**
     * Held by reference, not copied: adding or removing items in this list and then calling a
     * notify method is how the row changes.
     */
    private final List<ShopCartItem> items;

    public CommodityAdapter(Context context, List<ShopCartItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_commodity, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The url is passed as the item gives it, with no full-url step; how an empty or null url
        // shows is up to ImageLoader.
        ImageLoader.loadImage(context, items.get(position).getImgURL(), holder.imageView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.commodityImage);
        }
    }
}
