/*
 * Shows every gathered cart item in a vertical list, with a total-quantity label in the title bar,
 * using the extras that the order submission screen passes in. initViews must run first, because
 * loadData fills the list the adapter holds and writes into the quantity view.
 */
package com.draratro.store.china.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.shopcart.ShopCartItem;
import com.draratro.store.china.lib.util.LogUtil;
import com.draratro.store.china.lib.util.DensityUtil;
import com.draratro.store.china.ui.adapter.CommodityListAdapter;
import com.draratro.store.china.ui.activity.BaseActivity;
import com.draratro.store.china.ui.utils.LinearDividerDecoration;
import com.draratro.store.china.ui.widget.FreeArrowView;

import java.util.ArrayList;
import java.util.List;

public class SubmitOrderCommodityListActivity extends BaseActivity {

    private CommodityListAdapter commodityAdapter;
    /**
     * The adapter holds this same list, so loadData refills it in place and then notifies.
     */
    private List<ShopCartItem> commodityList = new ArrayList<>();
    private TextView quantityText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submitorder_commoditylist);
        initViews();
        loadData();
    }

    private void loadData() {
        Intent intent = getIntent();
        if (intent != null) {
            ArrayList<ShopCartItem> shopCartGatherList = (ArrayList<ShopCartItem>) intent.getSerializableExtra("SubmitOrderCommodityListActivity.shopCartGatherList");
            String quantity = intent.getStringExtra("SubmitOrderCommodityListActivity.quantity");
            // A missing or empty list leaves the screen empty and the quantity label unset.
            if (shopCartGatherList == null || shopCartGatherList.size() == 0)
                return;

            LogUtil.log("shopCartGatherList:" + shopCartGatherList);
            commodityList.clear();
            commodityList.addAll(shopCartGatherList);
            commodityAdapter.notifyDataSetChanged();
            // setPadding takes pixels, so this is a 15-pixel right inset.
            quantityText.setPadding(0, 0, 15, 0);
            // For example, quantity "3" gives "共3 件".
            quantityText.setText("共" + quantity + " 件");
        }
    }

    /**
     * Colors the bar title and back arrow white, then sets up a vertical list with a 1 dp divider
     * in the light divider color between rows.
     */
    private void initViews() {
        quantityText = (TextView) findViewById(R.id.tvBtnRight);
        TextView submitorderLabel = (TextView) findViewById(R.id.tvBarTitle);
        FreeArrowView goBackIcon = (FreeArrowView) findViewById(R.id.goBackIcon);
        submitorderLabel.setTextColor(getResources().getColor(R.color.white));
        goBackIcon.setArrowColor((getResources().getColor(R.color.white)));
        RecyclerView orderListview = (RecyclerView) findViewById(R.id.orderListView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        orderListview.setLayoutManager(linearLayoutManager);

        LinearDividerDecoration linearDecoration = new LinearDividerDecoration(LinearLayoutManager.VERTICAL);
        linearDecoration.setDividerHeight((int) DensityUtil.dpToPx(this, 1.0F));
        linearDecoration.setDividerColor(getResources().getColor(R.color.divider_light));
        orderListview.addItemDecoration(linearDecoration);
        commodityAdapter = new CommodityListAdapter(getApplicationContext(), commodityList);
        orderListview.setAdapter(commodityAdapter);
    }
}
