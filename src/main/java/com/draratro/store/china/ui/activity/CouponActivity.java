/*
 * Shows the coupons passed in under the "couponList" extra and hands one code back to the caller,
 * either from a row's use control or from the text field, by setting result code 12 on the
 * incoming intent and finishing. onCreate must read the intent before refreshContent runs, and
 * must bind the views before the adapter and listeners are attached. The adapter renders the
 * activity's displayedCoupons list, which loadCoupons fills from the same Coupon objects the extra
 * carried. Toggling a description flips a flag on the coupon itself, and a redraw picks that
 * change up.
 */
package com.draratro.store.china.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.shopcart.Coupon;
import com.draratro.store.china.bean.shopcart.Coupons;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.lib.util.ToastUtils;
import com.draratro.store.china.ui.widget.FreeArrowView;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Deserialized from the incoming intent; it may be null, which hasNoCoupons treats like an
     * empty list.
     */
    private Coupons coupons;
    private EditText couponInput;
    private TextView couponButton;
    private LinearLayout emptyLayout, noEmptyLayout;
    private ListView couponListView;
    private CouponAdapter adapter;
    /**
     * The intent that started this screen, kept so returnCouponCode can add the chosen code to it
     * and hand it back as the result.
     */
    private Intent intent;

    /**
     * Backing list the adapter reads by position; it is final so the adapter's reference stays
     * valid while its contents are replaced.
     */
    private final List<Coupon> displayedCoupons = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        readIntent();
        initViews();
        initListeners();
        refreshContent();
    }

    private void readIntent() {
        intent = getIntent();
        if (intent == null)
            finish();
        coupons = (Coupons) intent.getSerializableExtra("couponList");
    }

    private void initViews() {
        titleView.setTextColor(Color.WHITE);
        FreeArrowView goBack = (FreeArrowView) findViewById(R.id.goBackIcon);
        goBack.setArrowColor(Color.WHITE);
        couponInput = (EditText) findViewById(R.id.etCoupon);
        couponButton = (TextView) findViewById(R.id.btnCoupon);
        emptyLayout = (LinearLayout) findViewById(R.id.llEmpty);
        noEmptyLayout = (LinearLayout) findViewById(R.id.llNoEmpty);
        couponListView = (ListView) findViewById(R.id.listCoupon);
    }

    private void initListeners() {
        adapter = new CouponAdapter();
        couponListView.setDivider(null);
        couponListView.setAdapter(adapter);
        couponButton.setOnClickListener(this);
        // Both panels start hidden, and refreshContent then shows exactly one of them.
        emptyLayout.setVisibility(View.GONE);
        noEmptyLayout.setVisibility(View.GONE);
        // Using a coupon ends the screen at once, while toggling only redraws the list, since the
        // expanded state is stored on the Coupon and not on a row view.
        adapter.setListener(new CouponClickListener() {
            @Override
            public void onCouponUse(Coupon coupon) {
                returnCouponCode(coupon.getCode());
                finish();
            }

            @Override
            public void onDescToggle(Coupon coupon) {
                coupon.setHasDesc(!coupon.isHasDesc());
                adapter.notifyDataSetChanged();
            }
        });
        // Letters are uppercased as they are typed, so entering ab12 returns AB12.
        couponInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
    }

    /**
     * On the empty branch loadCoupons is skipped, so getItemCoupons is never read when it is null.
     */
    private void refreshContent() {
        if (hasNoCoupons()) {
            emptyLayout.setVisibility(View.VISIBLE);
            noEmptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            noEmptyLayout.setVisibility(View.VISIBLE);
            loadCoupons();
        }
    }

    /**
     * Clears before adding so that calling it again replaces the rows instead of duplicating them.
     */
    private void loadCoupons() {
        displayedCoupons.clear();
        displayedCoupons.addAll(coupons.getItemCoupons());
        adapter.notifyDataSetChanged();
    }

    private boolean hasNoCoupons() {
        // The order of the checks matters: each one guards the next against a null dereference.
        return coupons == null || coupons.getItemCoupons() == null || coupons.getItemCoupons().size() == 0;
    }

    /**
     * The code is added to the caller's own intent, so any extras the caller sent come back
     * alongside couponCode, under result code 12 rather than a standard result constant.
     */
    private void returnCouponCode(String couponCode) {
        intent.putExtra("couponCode", couponCode);
        setResult(12, intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCoupon:
                // Whitespace-only input, such as three spaces, trims to empty and shows the hint
                // toast instead of returning a code.
                if (StringUtils.isEmpty(couponInput.getText().toString().trim()))
                    ToastUtils.show(R.string.coupon_edithint);
                else {
                    // The emptiness check and the code returned both use the trimmed text.
                    returnCouponCode(couponInput.getText().toString().trim());
                    finish();
                }
                break;
        }
    }

    /**
     * Lets the adapter report row actions back to the activity without knowing what those actions
     * do.
     */
    interface CouponClickListener {

        void onCouponUse(Coupon coupon);

        void onDescToggle(Coupon coupon);
    }

    /**
     * Row adapter over displayedCoupons; item ids are simply positions, so they are not stable
     * across reloads.
     */
    class CouponAdapter extends BaseAdapter {

        CouponClickListener listener;

        public void setListener(CouponClickListener onClickListener) {
            listener = onClickListener;
        }

        @Override
        public int getCount() {
            return displayedCoupons.size();
        }

        @Override
        public Object getItem(int position) {
            return displayedCoupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row when one is given, finding its children once and caching them in a
         * ViewHolder stored as the view's tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(CouponActivity.this).inflate(R.layout.item_coupon, null);
                holder = new ViewHolder();
                holder.descView = (TextView) convertView.findViewById(R.id.couponDesc);
                holder.codeView = (TextView) convertView.findViewById(R.id.couponCode);
                holder.useView = (TextView) convertView.findViewById(R.id.useCoupon);
                holder.dateView = (TextView) convertView.findViewById(R.id.couponDate);
                holder.arrowLayout = (RelativeLayout) convertView.findViewById(R.id.arrowBottom);
                holder.arrowView = (FreeArrowView) convertView.findViewById(R.id.freeArrowView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Coupon item = displayedCoupons.get(position);

            // Visibility, arrow direction and texts are set on every bind, because a recycled row
            // may still show another coupon's state; an expanded coupon shows its description with
            // the arrow pointing up.
            holder.descView.setVisibility(item.isHasDesc() ? View.VISIBLE : View.GONE);
            holder.arrowView.setOrientation(item.isHasDesc() ? FreeArrowView.UP : FreeArrowView.DOWN);
            holder.descView.setText(item.getDescription());
            holder.codeView.setText(item.getCode());
            holder.dateView.setText(item.getDate());
            // Click handlers are rebound each time so they capture this position's coupon, not the
            // one the recycled row last showed; a null listener makes taps do nothing.
            holder.useView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onCouponUse(item);
                }
            });
            holder.arrowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onDescToggle(item);
                }
            });
            return convertView;
        }

        /**
         * Cached child views of one row, created once per inflated row.
         */
        class ViewHolder {
            private TextView descView, codeView, useView, dateView;
            private RelativeLayout arrowLayout;
            private FreeArrowView arrowView;

        }
    }
}
