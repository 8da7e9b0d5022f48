/*
 * Builds the list header from layout_store_filter_panel and passes its taps to the
 * StoreListEventListener that StoreListAdapter hands in. Every tap does nothing while no listener
 * is set. A type toggle flips the flag on the shared type object, redraws its row, and only then
 * reports the change. The screen therefore sees the new state through getProductTypes or the
 * object passed to it. StoreListAdapter also feeds in the drawer position, which fades the map
 * button.
 */
package com.draratro.store.china.ui.activity.dealersearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.dealersearch.StoreProductType;
import com.draratro.store.china.ui.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The head of the store list: the user's address, the searched area (a tap opens the area
 * picker), one toggle per product type the stores carry (a tap switches the type on or off and
 * filters the list) and "show on map".
 */
public class StoreFilterPanel extends LinearLayout {

    private final TextView addressView;
    private final TextView areaView;
    private final LinearLayout typesLayout;
    private final View fitMapView;
    /**
     * Its own list, so the caller clearing its list later does not empty the panel. The elements
     * are the caller's objects, so a toggle here changes them for the caller as well.
     */
    private final List<StoreProductType> productTypes = new ArrayList<>();
    private StoreListAdapter.StoreListEventListener eventListener;

    public StoreFilterPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.layout_store_filter_panel, this, true);
        addressView = (TextView) findViewById(R.id.tvFilterAddress);
        areaView = (TextView) findViewById(R.id.tvFilterArea);
        typesLayout = (LinearLayout) findViewById(R.id.llFilterTypes);
        fitMapView = findViewById(R.id.tvFilterFitMap);
        areaView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.showCityPicker();
                }
            }
        });
        fitMapView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onFitMapClick();
                }
            }
        });
    }

    /**
     * Package-private; StoreListAdapter.setEventListener sets it, so the panel and the list's top
     * row report to the same listener.
     */
    void setEventListener(StoreListAdapter.StoreListEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setAddressText(String text) {
        addressView.setText(text);
    }

    public void setAreaText(String text) {
        areaView.setText(text);
    }

    /**
     * The types to filter by, each shown on or off as its isEnable says.
     */
    public void setProductTypes(List<StoreProductType> types) {
        // Each call rebuilds every row from scratch. A null list leaves the panel with no types.
        productTypes.clear();
        if (types != null) {
            productTypes.addAll(types);
        }
        typesLayout.removeAllViews();
        for (final StoreProductType type : productTypes) {
            // Inflated against typesLayout with attachToRoot false, so the row gets the
            // container's layout params; it is added explicitly below.
            final View item = LayoutInflater.from(getContext()).inflate(R.layout.item_store_filter_type, typesLayout, false);
            bindType(item, type);
            // The listener captures this row's view and type, so a tap flips and redraws only this
            // row.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    type.setEnable(!type.isEnable());
                    bindType(item, type);
                    if (eventListener != null) {
                        eventListener.onProductTypeChanged(type);
                    }
                }
            });
            typesLayout.addView(item);
        }
    }

    /**
     * Returns the live list, not a copy. Changing it redraws nothing until setProductTypes runs
     * again.
     */
    public List<StoreProductType> getProductTypes() {
        return productTypes;
    }

    /**
     * "Show on map" fades out as the list covers the map (percent 0: map half shown, 1: hidden).
     */
    void setMapCovered(float percent) {
        // A linear fade: percent 0.25 gives alpha 0.75, and anything at 1 or above gives 0. The
        // button stops taking taps only once it is fully covered.
        fitMapView.setAlpha(Math.max(0f, 1f - percent));
        fitMapView.setEnabled(percent < 1f);
    }

    /**
     * The text colour and the choice between the two icon URLs both follow isEnable, so calling
     * this again is all a toggle needs to redraw.
     */
    private void bindType(View item, StoreProductType type) {
        TextView nameView = (TextView) item.findViewById(R.id.tvFilterTypeName);
        nameView.setText(type.getName());
        nameView.setTextColor(getResources().getColor(type.isEnable() ? R.color.dealer_search_blue : R.color.gray_6));
        ImageLoader.loadImage(getContext(), type.isEnable() ? type.getLightImgURL() : type.getDarkImgURL(),
                (ImageView) item.findViewById(R.id.ivFilterTypeIcon));
    }
}
