/*
 * Binds a store's new products into rows, each with its image loaded through ImageLoader from the
 * product's url and its name and description as text. The list is kept by reference, so callers
 * change it in place and notify; rows have no tap handling.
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
import com.draratro.store.china.bean.dealersearch.StoreNewProduct;
import com.draratro.store.china.ui.utils.ImageLoader;

import java.util.List;

/**
 * Rows of the new products a store shows: picture, name and text.
 */
public class StoreNewProductAdapter extends RecyclerView.Adapter<StoreNewProductAdapter.ProductViewHolder> {

    private final Context context;
    /**
     * Shared with the caller; the adapter only reads it.
     */
    private final List<StoreNewProduct> products;

    public StoreNewProductAdapter(Context context, List<StoreNewProduct> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.item_store_new_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // Every view is set on each bind, so nothing shown by a reused holder survives.
        StoreNewProduct product = products.get(position);
        holder.nameView.setText(product.getName());
        holder.descriptionView.setText(product.getDescription());
        // The url goes to ImageLoader as given, with no full-url step.
        ImageLoader.loadImage(context, product.getImgURL(), holder.imageView);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Looks up its three views once at creation so that binds only set them.
     */
    static class ProductViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView nameView;
        final TextView descriptionView;

        ProductViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.ivNewProductImage);
            nameView = (TextView) itemView.findViewById(R.id.tvNewProductName);
            descriptionView = (TextView) itemView.findViewById(R.id.tvNewProductDesc);
        }
    }
}
