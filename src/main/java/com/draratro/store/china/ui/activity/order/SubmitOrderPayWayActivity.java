/*
 * Shows a list of city-specific options that the caller passes as a serializable list extra, and
 * returns the tapped one with RESULT_OK. initViews must run before loadCitySpecificInfos, because
 * loading calls notifyDataSetChanged on the adapter created there. The adapter is given
 * citySpecificInfos at construction, and the list is filled in place afterwards. Tapping an item
 * marks it as the only selected entry and closes the screen straight away.
 */
package com.draratro.store.china.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.order.CitySpecificInfoItem;
import com.draratro.store.china.ui.activity.BaseActivity;
import com.draratro.store.china.ui.adapter.CitySpecificAdapter;
import com.draratro.store.china.ui.widget.FreeArrowView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式选择
 */
public class SubmitOrderPayWayActivity extends BaseActivity implements CitySpecificAdapter.OnItemClickListener {

    private List<CitySpecificInfoItem> citySpecificInfos = new ArrayList<>();
    /**
     * Stored by loadCitySpecificInfos and reused as the result Intent in finishWithSelection, so
     * the caller's original extras go back along with the selection.
     */
    private Intent intent;

    private CitySpecificAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submitorder_payway);

        initViews();
        loadCitySpecificInfos();
    }


    private void loadCitySpecificInfos() {
        intent = getIntent();
        if (intent != null) {

            List<CitySpecificInfoItem> citySpecificInfoItems = (List<CitySpecificInfoItem>) intent.getSerializableExtra("SubmitOrderPayWayActivity.CitySpecificInfoItemList");
            // A missing or empty list returns early, which leaves the screen with an empty list.
            if(citySpecificInfoItems == null || citySpecificInfoItems.size() == 0){
                return;
            }
            citySpecificInfos.addAll(citySpecificInfoItems);

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * init all views
     */
    private void initViews() {
        titleView.setTextColor(getResources().getColor(R.color.white));
        // 箭头颜色
        FreeArrowView freeArrowView = (FreeArrowView) findViewById(R.id.goBackIcon);
        freeArrowView.setArrowColor(ResourcesCompat.getColor(getResources(), R.color.backArrowColorLight, null));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        adapter = new CitySpecificAdapter(getApplicationContext(), citySpecificInfos);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(CitySpecificInfoItem citySpecificInfo) {
        // Items are matched by id, so exactly those whose id equals the tapped one are flagged.
        // With ids a, b, c and a tap on b, only b ends up selected.
        for (CitySpecificInfoItem item : citySpecificInfos) {
            if (item.getId().equals(citySpecificInfo.getId())) {
                item.setSelect(true);
            } else {
                item.setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
        finishWithSelection(citySpecificInfo);
    }

    private void finishWithSelection(CitySpecificInfoItem citySpecificInfo) {
        // The tapped item object is returned as sent by the adapter, under the same key prefix
        // used for the incoming list.
        intent.putExtra("SubmitOrderPayWayActivity.CitySpecificInfoItem", citySpecificInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

}
