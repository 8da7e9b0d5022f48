/*
 * Shows the drawer as one RecyclerView with three kinds of row: the single StoreFilterPanel at
 * position 0, the stores at 1 to n, and the top button at n+1. Every store index is therefore
 * offset by one: binding reads stores.get(position - 1) and updates notify i + 1. The adapter
 * creates and owns the panel, and passes the event listener and the drawer percent through to it.
 * Store taps go to the StoreClickListener given at construction.
 */
package com.draratro.store.china.ui.activity.dealersearch;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.dealersearch.Store;
import com.draratro.store.china.bean.dealersearch.StoreProductType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The store list of the near-store drawer: the filter panel first, then one row per store
 * (numbered like its map marker, with address and distance; a tap opens it), then, when there
 * are stores, "back to top".
 */
public class StoreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface StoreClickListener {
        void onStoreClick(Store store);
    }

    /**
     * What the filter panel and the list's own buttons ask of the screen.
     */
    public interface StoreListEventListener {
        void onFitMapClick();

        void onListTopClick();

        void showCityPicker();

        void onProductTypeChanged(StoreProductType productType);
    }

    private static final int TYPE_FILTER = 0;
    private static final int TYPE_STORE = 1;
    private static final int TYPE_TOP = 2;

    private final Context context;
    private final StoreClickListener clickListener;
    private final StoreFilterPanel filterPanel;
    /**
     * setStores copies the given stores into this list, so later changes to the caller's list do
     * not show.
     */
    private final List<Store> stores = new ArrayList<>();
    private StoreListEventListener eventListener;

    public StoreListAdapter(Context context, StoreClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.filterPanel = new StoreFilterPanel(context);
    }

    /**
     * The same listener also goes to the panel, so the panel's buttons and the top row report to
     * one place. Setting null turns all of them off.
     */
    public void setEventListener(StoreListEventListener eventListener) {
        this.eventListener = eventListener;
        filterPanel.setEventListener(eventListener);
    }

    public StoreFilterPanel getFilterPanel() {
        return filterPanel;
    }

    /**
     * How far the drawer has opened past its middle (0 to 1).
     */
    public void setScrollPercent(float percent) {
        filterPanel.setMapCovered(percent);
    }

    /**
     * Replaces the whole list and redraws every row, because whether the top row exists depends on
     * the list being empty.
     */
    public void setStores(List<Store> storeList) {
        stores.clear();
        stores.addAll(storeList);
        notifyDataSetChanged();
    }

    /**
     * Puts a changed store (same id) in place of the listed one.
     */
    public void updateStore(Store store) {
        // Every store with a matching id is replaced, not only the first, and stores with a null
        // id never match. Position i + 1 is notified because row 0 is the panel.
        for (int i = 0; i < stores.size(); i++) {
            if (stores.get(i).getId() != null && stores.get(i).getId().equals(store.getId())) {
                stores.set(i, store);
                notifyItemChanged(i + 1);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_FILTER;
        }
        // With 3 stores, positions 1 to 3 are stores and position 4 is the top row.
        return position <= stores.size() ? TYPE_STORE : TYPE_TOP;
    }

    @Override
    public int getItemCount() {
        // An empty list shows only the panel; otherwise there are the panel, the stores and the
        // top row, so 3 stores give 5 rows.
        return stores.isEmpty() ? 1 : stores.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FILTER) {
            // There is only one panel view. When a new holder is made for it, for example for
            // another RecyclerView, it is first taken from its old parent, because a view can have
            // only one parent.
            if (filterPanel.getParent() != null) {
                ((ViewGroup) filterPanel.getParent()).removeView(filterPanel);
            }
            // An anonymous holder is enough, because neither the panel nor the top row is bound in
            // onBindViewHolder.
            return new RecyclerView.ViewHolder(filterPanel) {
            };
        }
        if (viewType == TYPE_TOP) {
            View top = LayoutInflater.from(context).inflate(R.layout.item_store_list_top, parent, false);
            top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null) {
                        eventListener.onListTopClick();
                    }
                }
            });
            return new RecyclerView.ViewHolder(top) {
            };
        }
        return new StoreViewHolder(LayoutInflater.from(context).inflate(R.layout.item_store_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StoreViewHolder) {
            ((StoreViewHolder) holder).bind(stores.get(position - 1), position);
        }
    }

    class StoreViewHolder extends RecyclerView.ViewHolder {
        final TextView indexView;
        final TextView nameView;
        final TextView addressView;
        final TextView distanceView;

        StoreViewHolder(View itemView) {
            super(itemView);
            indexView = (TextView) itemView.findViewById(R.id.tvStoreIndex);
            nameView = (TextView) itemView.findViewById(R.id.tvStoreItemName);
            addressView = (TextView) itemView.findViewById(R.id.tvStoreItemAddress);
            distanceView = (TextView) itemView.findViewById(R.id.tvStoreItemDistance);
        }

        void bind(final Store store, int number) {
            // number is the adapter position, so the first store shows 1.
            indexView.setText(String.valueOf(number));
            nameView.setText(store.getName());
            addressView.setText(store.getAddress());
            double distance = store.getDistance();
            // A distance of zero or less counts as unknown and hides the field. Below 1000 it
            // shows whole metres: 856.4 gives 856m, but 999.6 rounds to 1000m. From 1000 on it
            // shows kilometres with one decimal: 1234 gives 1.2km. Locale.CHINA fixes the decimal
            // separator as a point.
            if (distance > 0) {
                distanceView.setVisibility(View.VISIBLE);
                distanceView.setText(distance < 1000 ? Math.round(distance) + "m"
                        : String.format(Locale.CHINA, "%.1fkm", distance / 1000));
            } else {
                distanceView.setVisibility(View.GONE);
            }
            // The listener is set again on every bind, so a recycled row reports the store it now
            // shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onStoreClick(store);
                }
            });
        }
    }
}
