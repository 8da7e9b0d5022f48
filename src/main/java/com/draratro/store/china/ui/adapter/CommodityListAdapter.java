/*
 * Turns each cart line into a row and folds its attached items into one multi-line text.
 * describeChildren gathers the four child lists in a fixed order and childLabel prefixes each
 * entry by its relation type; a line with no children gets an empty text and the view is hidden.
 * Nothing in a row reacts to taps.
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
import com.draratro.store.china.bean.shopcart.ShopCartItem;
import com.draratro.store.china.ui.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only rows of gathered order lines: picture, name, unit price, quantity, and the free
 * items, accessories, services and bundle parts that come with the line.
 */
public class CommodityListAdapter extends RecyclerView.Adapter<CommodityListAdapter.ViewHolder> {

    private final Context context;
    private final List<ShopCartItem> items;

    public CommodityListAdapter(Context context, List<ShopCartItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_commodity_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShopCartItem item = items.get(position);
        ImageLoader.loadImage(context, item.getImgURL(), holder.imageView);
        holder.nameView.setText(item.getProductDesc());
        holder.priceView.setText(item.getGrossPriceWithName());
        holder.quantityView.setText(item.getQuantityStartWith());
        String children = describeChildren(item);
        holder.childrenView.setText(children);
        // Hidden on empty so a line without children takes no space; set both ways because holders
        // are reused.
        holder.childrenView.setVisibility(children.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * One line per child item, for example "赠品：xxx ×1".
     */
    static String describeChildren(ShopCartItem item) {
        // The order is fixed: free items, then accessories, services and bundle parts. Each list
        // must be non-null, as addAll throws on null.
        List<ShopCartItem> children = new ArrayList<>();
        children.addAll(item.getFreeList());
        children.addAll(item.getAccessoriesList());
        children.addAll(item.getServiceList());
        children.addAll(item.getBundleList());
        StringBuilder text = new StringBuilder();
        for (ShopCartItem child : children) {
            // The newline goes before every entry but the first, so there is no trailing break:
            // two children make two lines joined by one newline.
            if (text.length() > 0)
                text.append('\n');
            // Each entry is the label, the name, then the quantity after the multiplication sign.
            text.append(childLabel(child)).append(child.getProductDesc()).append(" ×").append(child.getQuantity());
        }
        return text.toString();
    }

    private static String childLabel(ShopCartItem child) {
        // The label follows the child's relation type, not the list it came from.
        String type = child.getRelationType();
        if (ShopCartItem.RELATIONTYPE_ACCESSORIES.equals(type))
            return "配件：";
        if (ShopCartItem.RELATIONTYPE_SERVICE.equals(type))
            return "服务：";
        if (ShopCartItem.RELATIONTYPE_BUNDLE.equals(type))
            return "套装：";
        // Any other type, null included, gets this label, since equals on the constant returns
        // false for null.
        return "赠品：";
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView nameView, priceView, quantityView, childrenView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.commodityImage);
            nameView = (TextView) itemView.findViewById(R.id.commodityName);
            priceView = (TextView) itemView.findViewById(R.id.commodityPrice);
            quantityView = (TextView) itemView.findViewById(R.id.commodityQuantity);
            childrenView = (TextView) itemView.findViewById(R.id.commodityChildren);
        }
    }
}
