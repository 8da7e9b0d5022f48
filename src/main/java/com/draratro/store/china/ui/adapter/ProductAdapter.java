/*
 * Binds any IProduct into a product row and hands the tapped product to a listener. Each bind sets
 * every view both ways, showing or hiding the marks, status and member price, because holders are
 * reused across products. The member price line is built from the product's ProductPrice only when
 * one exists and asks to be shown.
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
import com.draratro.store.china.bean.product.IProduct;
import com.draratro.store.china.bean.product.Price;
import com.draratro.store.china.bean.product.ProductPrice;
import com.draratro.store.china.biz.url.ImageUrls;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.ui.utils.ImageLoader;

import java.util.List;

/**
 * Rows of a product list (category products or search results): image, marks, name,
 * description, price and, when the user has one, the member price.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder> {

    public interface OnItemClickListener {
        void onItemClick(IProduct bean);
    }

    private final Context context;
    /**
     * A wildcard list, so lists of any IProduct type fit; the adapter only reads from it.
     */
    private final List<? extends IProduct> products;
    private OnItemClickListener onItemClickListener;

    public ProductAdapter(Context context, List<? extends IProduct> products) {
        this.context = context;
        this.products = products;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductHolder(LayoutInflater.from(context).inflate(R.layout.item_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductHolder holder, int position) {
        final IProduct product = products.get(position);
        // A null result from ImageUrls means there is no image, and the placeholder is used
        // instead.
        String imgUrl = ImageUrls.getFullUrl(product.imgUrl());
        if (imgUrl != null) {
            ImageLoader.loadImage(context, imgUrl, holder.image);
        } else {
            // Setting the placeholder also replaces any picture left from the product this holder
            // showed before.
            holder.image.setImageResource(R.drawable.image_loading_placeholder);
        }
        holder.newMark.setVisibility(product.isNewProduct() ? View.VISIBLE : View.GONE);
        holder.hotMark.setVisibility(product.isHotProduct() ? View.VISIBLE : View.GONE);
        holder.name.setText(product.seriesName());
        holder.description.setText(product.description());
        holder.price.setText(product.priceView());
        String status = product.statusView();
        holder.status.setText(status);
        // An empty status hides the view, so only products with a status show one.
        holder.status.setVisibility(StringUtils.isEmpty(status) ? View.GONE : View.VISIBLE);

        ProductPrice productPrice = product.getProductPrice();
        // Both checks are needed: a missing price object and one that declines to show both hide
        // the line.
        if (productPrice != null && productPrice.showPrice()) {
            holder.memberPrice.setVisibility(View.VISIBLE);
            String rank = productPrice.getVipRank();
            // With rank R the text is R, a space, then the price formatted with
            // PRICE_PREIFX_DEFAULT_FORMAT; with a null rank it is the price alone.
            holder.memberPrice.setText((rank == null ? "" : rank + " ") + productPrice.getPrice(Price.PRICE_PREIFX_DEFAULT_FORMAT));
            // Puts the rank icon at the start of the text; a resource id of 0 means no drawable on
            // that side.
            holder.memberPrice.setCompoundDrawablesWithIntrinsicBounds(productPrice.getIcon(), 0, 0, 0);
        } else {
            holder.memberPrice.setVisibility(View.GONE);
        }

        // A fresh handler each bind captures this product, so the tap reports what the row now
        // shows; with no listener the tap is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(product);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    static class ProductHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView newMark;
        TextView hotMark;
        TextView name;
        TextView description;
        TextView price;
        TextView memberPrice;
        TextView status;

        ProductHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.ivProductImg);
            newMark = (TextView) itemView.findViewById(R.id.tvProductNew);
            hotMark = (TextView) itemView.findViewById(R.id.tvProductHot);
            name = (TextView) itemView.findViewById(R.id.tvProductName);
            description = (TextView) itemView.findViewById(R.id.tvProductDes);
            price = (TextView) itemView.findViewById(R.id.tvProductPrice);
            memberPrice = (TextView) itemView.findViewById(R.id.tvProductMemberPrice);
            status = (TextView) itemView.findViewById(R.id.tvProductStatus);
        }
    }
}
