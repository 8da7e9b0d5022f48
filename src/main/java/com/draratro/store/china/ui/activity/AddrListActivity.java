/*
 * Lists the user's addresses in a RecyclerView through AddrAdapter, whose mode comes from the
 * "Type" extra. Each load replaces the list contents, marks the entry matching the passed-in
 * "address" as chosen, and then fetches the city master to fill in region and city names. The
 * adapter's callbacks set a default, open the detail screen for editing, delete after a
 * confirmation dialog, or return the picked address with result 5. Any successful change, or the
 * detail screen returning code 6 with an address, reloads the whole list.
 */
package com.draratro.store.china.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.rx.subscriber.ActivitySubscriber;
import com.draratro.store.china.bean.result.ResultMsgData;
import com.draratro.store.china.bean.user.address.Addr;
import com.draratro.store.china.bean.user.address.AddrListJson;
import com.draratro.store.china.bean.user.city.CityMasterJson;
import com.draratro.store.china.bean.user.city.Region;
import com.draratro.store.china.biz.address.AddressBiz;
import com.draratro.store.china.biz.user.UserManager;
import com.draratro.store.china.lib.util.ToastUtils;
import com.draratro.store.china.ui.adapter.AddrAdapter;
import com.draratro.store.china.ui.dialog.AlertDialogBuilder;
import com.draratro.store.china.ui.dialog.DialogActions;
import com.draratro.store.china.ui.utils.DialogUtils;
import com.draratro.store.china.ui.widget.FreeArrowView;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表界面
 */ 

public class AddrListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The address passed in by the caller; after each load it is used to flag the matching list
     * entry as chosen.
     */
    Addr addr; // 上次选取的地址
    /**
     * Shared with the adapter, so loads clear and refill this same list instead of replacing it.
     */
    private final List<Addr> addrList = new ArrayList<>();
    private AddrAdapter addrAdapter;
    private TextView noDataView; // 无地址,提示创建地址
    private AddressBiz addrService; // 操作地址
    private Dialog progressDialog; // 进度条
    private FreeArrowView backIcon;
    private TextView addButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addrlist);
        initViews();
        // This runs before the login check, so an early finish still leaves the views and the
        // extra set up.
        loadSelectedAddr();

        // A user who is not logged in is not shown the screen; no address request is made.
        if (!UserManager.getInstance().isLoggedIn()) {
            finish();
            return;
        }

        loadAddresses();
    }

    private void initViews() {
        titleView.setTextColor(Color.WHITE);
        noDataView = (TextView) findViewById(R.id.noData);
        addButton = (TextView) findViewById(R.id.tvBtnRight);
        backIcon = (FreeArrowView) findViewById(R.id.goBackIcon);
        backIcon.setArrowColor(Color.WHITE);
        addButton.setText(R.string.new_add);
        rightBarView.setOnClickListener(this);
        RecyclerView viewAddr = (RecyclerView) findViewById(R.id.viewAddrlist);
        viewAddr.setHasFixedSize(true);
        viewAddr.setLongClickable(true);
        viewAddr.setLayoutManager(new LinearLayoutManager(AddrListActivity.this));
        addrAdapter = new AddrAdapter(this, addrList,
                getIntent().getIntExtra("Type", AddrAdapter.TYPE_SELECT));
        viewAddr.setAdapter(addrAdapter);
        addrAdapter.setListener(new AddrListListener());
        addrService = new AddressBiz(this);
    }

    private void loadSelectedAddr() {
        addr = (Addr) getIntent().getSerializableExtra("address");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBarRight:
                // No "address" extra is passed, so the detail screen starts a new address.
                startActivityForResult(new Intent(this, AddrDetailActivity.class), 1);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // The detail screen sends code 6 with the saved or deleted address; any other result
            // leaves the list as it is.
            if (resultCode == 6) {
                Addr address = (Addr) data.getSerializableExtra("address");
                if (address != null) {
                    loadAddresses();
                }
            }
        }
    }

    private void showProgress() {
        progressDialog = DialogUtils.showLoadingDialog(this);
    }

    private class AddrListListener implements AddrAdapter.AddrAdapterListener {

        @Override
        public void onSetDefault(Addr addr) {
            setDefaultAddress(addr.getAddrNumber());
        }

        @Override
        public void onEdit(Addr addr) {
            Intent intent = new Intent(AddrListActivity.this, AddrDetailActivity.class);
            intent.putExtra("address", addr);
            startActivityForResult(intent, 1);
        }

        @Override
        public void onDelete(final Addr addr) {
            new AlertDialogBuilder(AddrListActivity.this).setTitle(getString(R.string.addrlist_dialogtitle))
                    .setMessage(getString(R.string.addrlist_dialognote))
                    .setPositiveListener(new DialogActions.DialogClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, View v) {
                            // Deletion starts only from the dialog's positive button.
                            deleteAddress(addr.getAddrNumber());
                        }
                    }).show();
        }

        @Override
        public void onSelect(Addr addr) {
            // Hands the chosen address back through the launching intent with code 5 and closes
            // the list.
            Intent intent = getIntent();
            intent.putExtra("address", addr);
            setResult(5, intent);
            finish();
        }
    }

    /**
     * 加载地址列表
     */
    private void loadAddresses() {
        showProgress();
        addrService.getAddressList()
                .subscribe(new ActivitySubscriber(this, new Intent()) {
            @Override
            public void onNext(Object result) {
                // The list is replaced in onNext; the empty view and the name lookup wait until
                // onCompleted.
                handleAddrList((AddrListJson) result);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // The empty view is shown for zero addresses and hidden otherwise.
                if (addrList.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.GONE);
                }
                // 获取城市和地域信息,更新本地文字显示
                UserManager.getInstance().getCityMaster()
                        .subscribe(new ActivitySubscriber(AddrListActivity.this, new Intent()) {
                    @Override
                    public void onNext(Object result) {
                        handleCityMaster((CityMasterJson) result);
                    }

                    public void handleCityMaster(CityMasterJson cityMasterJson) {
                        for (Addr addr : addrList) {
                            // The region name is looked up by the stored region code; the city is
                            // then resolved inside the region whose code matches.
                            addr.setRegionString(cityMasterJson.getResultData().findRegionText(
                                    addr.getRegion()
                            ));
                            for (Region region : cityMasterJson.getResultData().getRegion()) {
                                // The region code is turned into a string before comparing, so it
                                // matches the string stored in Addr.
                                if (("" + region.getRegionCode()).equals(addr.getRegion())) {
                                    addr.setCityString(region.findCityText(addr.getCity()));
                                    break;
                                }
                            }
                        }
                        addrAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                progressDialog.dismiss();
            }

            public void handleAddrList(AddrListJson addrListJson) {
                progressDialog.dismiss();
                addrList.clear();
                addrList.addAll(addrListJson.getResultData().getAddressList());
                // Runs after every reload, because the refilled list holds new objects without the
                // chosen flag.
                markChosen();
                addrAdapter.notifyDataSetChanged();
            }
        });
    }

    void markChosen() {
        if (addr != null) {
            for (Addr listed : addrList) {
                // Entries are matched by address number, and only matches are set; none are
                // cleared here.
                if (listed.getAddrNumber().equals(addr.getAddrNumber())) {
                    listed.setChose(true);
                }
            }
        }
    }

    private void deleteAddress(String addrNumber) {
        showProgress();
        addrService.deleteAddress(addrNumber)
                .subscribe(new ActivitySubscriber(this, new Intent()) {
            @Override
            public void onNext(Object result) {
                handleDeleteResult((ResultMsgData) result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                progressDialog.dismiss();
            }

            public void handleDeleteResult(ResultMsgData addrResult) {
                progressDialog.dismiss();
                ToastUtils.show(R.string.addrlist_deletesuccess);
                // Deleting may change which address is default or empty the list, so the list is
                // fetched again rather than edited locally.
                loadAddresses();
            }
        });
    }

    private void setDefaultAddress(String addrNumber) {
        showProgress();
        addrService.setDefaultAddress(addrNumber).subscribe(new ActivitySubscriber(this, new Intent()) {
            @Override
            public void onNext(Object result) {
                handleDefaultResult((ResultMsgData) result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                progressDialog.dismiss();
            }

            public void handleDefaultResult(ResultMsgData addrResult) {
                progressDialog.dismiss();
                ToastUtils.show(R.string.addrlist_setdefaultsuccess);
                // Reloads so every entry shows the server's new default state.
                loadAddresses();
            }
        });
    }
}
