/*
 * Builds the order-confirmation screen from a shopping cart passed in the launching intent, then
 * lets the user pick the delivery address, payment method and invoice details before creating the
 * order. The cart lists and header fill the price and item views. The first saved address starts
 * two lookups: city-specific info, which replaces freight and payment options, and the city
 * master, which fills the address text. Child screens return their choices through
 * onActivityResult, which updates view tags and citySpecificInfo, and submitOrder reads those. On
 * success the order id goes to the payment screen, this screen finishes, and a cart-changed event
 * is posted.
 */
package com.draratro.store.china.ui.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundRelativeLayout;
import com.flyco.roundview.RoundTextView;
import com.draratro.store.china.R;
import com.draratro.store.china.rx.subscriber.ActivitySubscriber;
import com.draratro.store.china.rx.subscriber.PermissionSubscriber;
import com.draratro.store.china.event.CardEvent;
import com.draratro.store.china.event.RxBus;
import com.draratro.store.china.bean.order.CitySpecificInfo;
import com.draratro.store.china.bean.order.CitySpecificInfoItem;
import com.draratro.store.china.bean.order.CitySpecificInfoJson;
import com.draratro.store.china.bean.order.CreateOrderResultJson;
import com.draratro.store.china.bean.order.OrderRule;
import com.draratro.store.china.bean.shopcart.ShopCartHeader;
import com.draratro.store.china.bean.shopcart.ShopCartItem;
import com.draratro.store.china.bean.user.address.Addr;
import com.draratro.store.china.bean.user.address.AddrListJson;
import com.draratro.store.china.bean.user.city.CityMasterJson;
import com.draratro.store.china.bean.user.city.Region;
import com.draratro.store.china.biz.address.AddressBiz;
import com.draratro.store.china.biz.order.OrderBiz;
import com.draratro.store.china.biz.user.UserManager;
import com.draratro.store.china.exception.ApiException;
import com.draratro.store.china.exception.ServerException;
import com.draratro.store.china.analytics.Tracker;
import com.draratro.store.china.lib.util.LogUtil;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.lib.util.ToastUtils;
import com.draratro.store.china.ui.adapter.CommodityAdapter;
import com.draratro.store.china.ui.activity.AddrListActivity;
import com.draratro.store.china.ui.activity.BaseActivity;
import com.draratro.store.china.ui.dialog.ImageDialog;
import com.draratro.store.china.biz.order.OrderRuleManager;
import com.draratro.store.china.ui.utils.DialogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Serves as the single click listener for the consignee, payment, invoice header, submit and
 * commodity-list views. Its state lives in fields that the asynchronous subscriber callbacks below
 * read and overwrite.
 */
public class SubmitOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView totalPriceCenter;
    private TextView totalPriceBottom;
    private TextView freightText;
    private TextView submitNumText;

    private RoundRelativeLayout consigneeLayout;
    private TextView consigneeNameText;
    private TextView consigneeAddressText;
    private TextView defaultAddressTag;

    private RoundLinearLayout payWayLayout;
    private RoundTextView payWayText;
    private RoundRelativeLayout invoiceHeaderLayout;
    private RoundTextView invoiceHeaderText;
    private EditText remarksEdit;
    private ShopCartHeader cartHeader;
    /**
     * Items shown in the horizontal list and sent to getCitySpecificInfo, createOrder and purchase
     * tracking. The adapter holds this same list object, so it is filled in place and never
     * reassigned.
     */
    private final ArrayList<ShopCartItem> distractItems = new ArrayList<>();
    /**
     * After mergeFreeItems, each item's free list also holds its accessories, services and
     * bundles. This list is passed whole to the commodity list screen.
     */
    private final ArrayList<ShopCartItem> gatherItems = new ArrayList<>();

    private CommodityAdapter commodityAdapter;

    /**
     * Holds the freight, payment types and shipping types. The item whose select flag is true
     * marks the current choice. It is set only when initData receives all three extras.
     */
    private CitySpecificInfo citySpecificInfo;
    private RoundTextView submitButton;
    private TextView orderListNumberText;
    private LinearLayout commodityListLayout;
    /**
     * The address currently shown. It is null until the first address loads or one is picked, and
     * submitOrder will not proceed while it is null.
     */
    private Addr address;
    private RelativeLayout addressLayout;
    private OrderBiz orderBiz;
    private RoundTextView invoiceCodeSpace;
    private RoundTextView invoiceCodeText;
    /**
     * Taxpayer code returned by the invoice screen as "companyString". When it is empty,
     * createOrder receives "" in its place.
     */
    String invoiceCompanyCode;
    private RoundRelativeLayout invoiceCompanyLayout;
    /**
     * Owns the order-rule view. submitOrder goes on only when validate() returns true.
     */
    private OrderRuleManager orderRuleManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submitorder);
        // Order matters: initViews creates the adapter that initData notifies, and initData
        // creates orderBiz, which loadOrderRules uses.
        initViews();
        initData();
        setClickListeners();
        initInvoiceListeners();
        loadOrderRules();
        loadAddress();
    }

    /**
     * Looks up the views and binds the horizontal commodity list to distractItems. Must run before
     * initData, which fills that list and notifies the adapter.
     */
    private void initViews() {
        invoiceCodeText = (RoundTextView) findViewById(R.id.tvInvoiceCode);
        invoiceCodeSpace = (RoundTextView) findViewById(R.id.invoiceCodesp);
        totalPriceCenter = (TextView) findViewById(R.id.allPirceCenter);
        totalPriceBottom = (TextView) findViewById(R.id.allPirceBottom);
        freightText = (TextView) findViewById(R.id.freight);
        submitNumText = (TextView) findViewById(R.id.submitNum);

        consigneeLayout = (RoundRelativeLayout) findViewById(R.id.consignee);
        addressLayout = (RelativeLayout) findViewById(R.id.rlHaveAddr);
        invoiceCompanyLayout = (RoundRelativeLayout) findViewById(R.id.rlInvocecComany);
        consigneeNameText = (TextView) findViewById(R.id.consigneeMan);
        consigneeAddressText = (TextView) findViewById(R.id.consigneeAddr);
        defaultAddressTag = (TextView) findViewById(R.id.consigneeDefault);

        payWayLayout = (RoundLinearLayout) findViewById(R.id.llPayWay);
        payWayText = (RoundTextView) findViewById(R.id.tvPayWay);

        invoiceHeaderLayout = (RoundRelativeLayout) findViewById(R.id.rlInvoiceHeader);
        invoiceHeaderText = (RoundTextView) findViewById(R.id.tvInvoiceHeader);

        remarksEdit = (EditText) findViewById(R.id.remarks);
        submitButton = (RoundTextView) findViewById(R.id.submit);

        RecyclerView orderListView = (RecyclerView) findViewById(R.id.orderList);
        orderListNumberText = (TextView) findViewById(R.id.orderListNumber);
        commodityListLayout = (LinearLayout) findViewById(R.id.commodityList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        orderListView.setLayoutManager(linearLayoutManager);
        commodityAdapter = new CommodityAdapter(this, distractItems);
        orderListView.setAdapter(commodityAdapter);


        // Wraps the llOrderRule container. The rules themselves arrive later from loadOrderRules.
        orderRuleManager = new OrderRuleManager(findViewById(R.id.llOrderRule), getApplicationContext());
    }

    private void initData() {
        Intent intent = getIntent();
        // Created before the extras are checked, so it exists even when initData returns early;
        // loadOrderRules, loadCitySpecificInfo and submitOrder all use it.
        orderBiz = new OrderBiz(this);
        if (intent != null) {
            // The casts assume the sender put ArrayLists of ShopCartItem under these keys.
            ArrayList<ShopCartItem> shopCartDistractList = (ArrayList<ShopCartItem>) intent.getSerializableExtra("checkoutDistractList");
            ArrayList<ShopCartItem> shopCartGatherList = (ArrayList<ShopCartItem>) intent.getSerializableExtra("checkoutGatherList");

            cartHeader = (ShopCartHeader) intent.getSerializableExtra("shopCartHeader");
            // Without the item lists or the header, nothing is filled in and the views stay
            // empty.
            if (shopCartDistractList == null || shopCartGatherList == null || cartHeader == null)
                return;

            distractItems.addAll(shopCartDistractList);
            gatherItems.addAll(shopCartGatherList);
            // Merging happens before the notify, but the adapter shows distractItems. The merge
            // therefore affects only gatherItems, which is passed on to the commodity list screen.
            mergeFreeItems();
            commodityAdapter.notifyDataSetChanged();

            // The header's getters return display strings that go straight into the TextViews.
            orderListNumberText.setText(cartHeader.getTotalQuantityWithAround());
            LogUtil.log(toString());
            LogUtil.log(shopCartDistractList.toString());
            LogUtil.log(shopCartGatherList.toString());
            LogUtil.log(cartHeader.toString());

            totalPriceCenter.setText(cartHeader.getFinalPrice());
            totalPriceBottom.setText(cartHeader.getFinalPriceWithStart());
            freightText.setText(cartHeader.getFreight());
            submitNumText.setText(cartHeader.getTotalQuantity());

            // Starts with a local CitySpecificInfo holding only the cart's freight and payment
            // types. It is replaced wholesale once a city-specific lookup completes for the address
            // shown (the first loaded, or one picked).
            citySpecificInfo = new CitySpecificInfo();
            citySpecificInfo.setFreight(cartHeader.getFreight());
            // When the cart names a default payment, its description is shown and its id is kept
            // as the tag that createOrder reads. It is also flagged selected so the payment screen
            // opens with it chosen.
            if (cartHeader.getDefaultPayWay() != null) {

                payWayText.setText(cartHeader.getDefaultPayWay().getDescription());
                payWayText.setTag(cartHeader.getDefaultPayWay().getId());
                cartHeader.getDefaultPayWay().setSelect(true);
                // The payment type list comes from the header's own list, so the selection flag
                // set just above belongs to the list the payment screen will see only if the two
                // share items.
                citySpecificInfo.setPaymentType(cartHeader.getdPaymentType());
            }

            // The tag carries the address number sent with createOrder. It starts as the cart's
            // default and is replaced by the address shown (the first loaded, or one picked).
            consigneeLayout.setTag(cartHeader.getdAddressNo());
        }
    }


    //点击查看发票示例图片
    private void initInvoiceListeners() {
        // Each of the three help links opens an ImageDialog with a different drawable. None of
        // them touches order state.
        TextView invoiceAbout = (TextView) findViewById(R.id.invoiceAbout);//什么是发票
        TextView invoicePerson = (TextView) findViewById(R.id.invoiceDemo);//个人
        TextView invoiceComp = (TextView) findViewById(R.id.invoiceComp);//公司
        invoiceAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ImageDialog(SubmitOrderActivity.this, R.drawable.invoice_about).show();
            }
        });
        invoicePerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ImageDialog(SubmitOrderActivity.this, R.drawable.invoice_demo).show();
            }
        });
        invoiceComp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ImageDialog(SubmitOrderActivity.this, R.drawable.invoice_company).show();
            }
        });
    }

    /**
     * For each gather item, builds one list holding its free, accessory, service and bundle
     * entries in that order and installs it as the free list. For example, 1 free + 2 accessories
     * + 0 services + 1 bundle gives a free list of 4 entries. The other three lists keep their
     * contents.
     */
    private void mergeFreeItems() {
        for (ShopCartItem shopCartItem : gatherItems) {
            List<ShopCartItem> allList = new ArrayList<>();
            allList.addAll(shopCartItem.getFreeList());
            allList.addAll(shopCartItem.getAccessoriesList());
            allList.addAll(shopCartItem.getServiceList());
            allList.addAll(shopCartItem.getBundleList());
            // The old free list is emptied only after allList has copied its entries, so the
            // merged list still holds them.
            shopCartItem.getFreeList().clear();
            shopCartItem.setFreeList(allList);
        }
    }

    /**
     * All five views route to onClick, which switches on the view id.
     */
    private void setClickListeners() {
        consigneeLayout.setOnClickListener(this);
        payWayLayout.setOnClickListener(this);
        invoiceHeaderLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        commodityListLayout.setOnClickListener(this);
    }


    /**
     * Fetches the saved address list and takes its first entry as the shown address. That entry
     * starts a city-specific info request for its city and a city master request that resolves
     * region and city names.
     */
    private void loadAddress() {

        // The loading dialog is dismissed on error, on an empty address list, or once the city
        // names have been resolved.
        final Dialog dialog = DialogUtils.showLoadingDialog(this);
        new AddressBiz(this)
                .getAddressList()
                .subscribe(new ActivitySubscriber(this, new Intent()) {

                    @Override
                    public void onNext(Object o) {
                        handleAddrList((AddrListJson) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dialog.dismiss();
                        // A ServerException also hides the address block. Other errors only toast,
                        // and network failures (IOException or retrofit's HttpException) use the
                        // generic network message.
                        if (e instanceof ServerException) {
                            addressLayout.setVisibility(View.INVISIBLE);
                            ToastUtils.showError(e.getMessage());
                        } else if (e instanceof ApiException) {
                            ToastUtils.showError(e.getMessage());
                        } else if (e instanceof IOException || e instanceof HttpException) {
                            ToastUtils.showError(R.string.net_error);
                        } else {
                            ToastUtils.showError(R.string.unknow_error);
                        }
                    }

                    public void handleAddrList(AddrListJson addrListJson) {
                        // When the list is null or empty, the dialog is only dismissed. address
                        // stays null and the tag keeps the cart's default number, so submitting is
                        // blocked until the user picks an address.
                        if (addrListJson.getResultData().getAddressList() != null && addrListJson.getResultData().getAddressList().size() > 0) {
                            address = addrListJson.getResultData().getAddressList().get(0);
                            // The address number goes into the tag at once, before the name
                            // lookups finish, so createOrder uses this address even if the city
                            // master call fails.
                            consigneeLayout.setTag(address.getAddrNumber());
                            loadCitySpecificInfo(address.getCity());
                            defaultAddressTag.setVisibility("Y".equals(address.getDefaultFlag()) ? View.VISIBLE : View.GONE);
                            UserManager.getInstance().getCityMaster()
                                    .subscribe(new ActivitySubscriber(SubmitOrderActivity.this, new Intent()) {
                                        @Override
                                        public void onNext(Object o) {
                                            handleCityMaster((CityMasterJson) o);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            dialog.dismiss();
                                        }

                                        public void handleCityMaster(CityMasterJson cityMasterJson) {
                                            dialog.dismiss();

                                            // First resolves the region text. The loop then finds
                                            // the region whose numeric code, turned into a string,
                                            // equals the address region and resolves the city text
                                            // within it, stopping at the first match. If no region
                                            // matches, cityString is left unset.
                                            address.setRegionString(cityMasterJson.getResultData().findRegionText(address.getRegion()));
                                            for (Region region : cityMasterJson.getResultData().getRegion()) {
                                                if (!(region.getRegionCode() + "").equals(address.getRegion())) {
                                                    continue;
                                                }
                                                String cityText = region.findCityText(address.getCity());
                                                address.setCityString(cityText);
                                                break;
                                            }
                                            // The invoice header defaults to the consignee's real
                                            // name. submitOrder requires this text to be
                                            // non-empty.
                                            invoiceHeaderText.setText(address.getRealName());
                                            consigneeNameText.setText(address.getNameAndPhone());
                                            consigneeAddressText.setText(address.getAddressDetail());
                                        }
                                    });
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Uses request code 1 for address selection, 2 for payment and 4 for invoice. The
        // commodity list is opened without waiting for a result.
        switch (view.getId()) {
            case R.id.consignee:
                Intent intent = new Intent(this, AddrListActivity.class);
                intent.putExtra("address", address);
                intent.putExtra("Type", 1);
                startActivityForResult(intent, 1);
                break;
            case R.id.commodityList:
                intent = new Intent(this, SubmitOrderCommodityListActivity.class);
                intent.putExtra("SubmitOrderCommodityListActivity.shopCartGatherList", gatherItems);
                intent.putExtra("SubmitOrderCommodityListActivity.quantity", cartHeader.getTotalQuantity());
                startActivity(intent);
                break;
            case R.id.submit:
                submitOrder();
                break;
            case R.id.llPayWay:
                intent = new Intent(this, SubmitOrderPayWayActivity.class);
                // The payment screen receives the current payment type list, whose select flags
                // mark the present choice.
                intent.putExtra("SubmitOrderPayWayActivity.CitySpecificInfoItemList", citySpecificInfo.getPaymentType());
                startActivityForResult(intent, 2);
                break;
            case R.id.rlInvoiceHeader:
                intent = new Intent(SubmitOrderActivity.this, SubmitOrderInvoiceActivity.class);
                String invoiceName = invoiceHeaderText.getText().toString();//抬头
                String codeString = invoiceCodeText.getText().toString();//发票号
                // The header is passed only when non-empty, while the company code is always
                // passed, possibly as "". The consignee's name goes along as a suggested header
                // whenever an address exists.
                if (!StringUtils.isEmpty(invoiceName)) {
                    intent.putExtra("invoiceString", invoiceName);
                }

                intent.putExtra("companyString", codeString);
                if (address != null) {
                    intent.putExtra("contractInvoiceHead", address.getRealName());
                }
                //         跳转并携带参数(参数为消费者姓名)
                startActivityForResult(intent, 4);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child that returns no Intent leaves all state untouched.
        if (data == null)
            return;
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 2:
                        CitySpecificInfoItem citySpecificInfoItem = (CitySpecificInfoItem) data.getSerializableExtra("SubmitOrderPayWayActivity.CitySpecificInfoItem");
                        if (citySpecificInfoItem != null) {
                            payWayText.setText(citySpecificInfoItem.getDescription());
                            payWayText.setTag(citySpecificInfoItem.getId());

                            // Marks only the item with the returned id as selected and clears the
                            // rest, so the payment screen shows one choice next time. If the id is
                            // not in the list, every item ends up unselected.
                            for (CitySpecificInfoItem item : citySpecificInfo.getPaymentType()) {
                                if (citySpecificInfoItem.getId().equals(item.getId())) {
                                    item.setSelect(true);
                                } else
                                    item.setSelect(false);
                            }
                        }
                        break;
                }
                break;
            case 1:
                CitySpecificInfoItem selectedCitySpecificInfoItem = (CitySpecificInfoItem)
                        data.getSerializableExtra("selection");
                // A result without a "selection" extra is ignored.
                if (selectedCitySpecificInfoItem == null)
                    return;
                switch (requestCode) {
                    case 3:
                        // Same single-selection rule as for payment, applied to the shipping
                        // types.
                        for (CitySpecificInfoItem item : citySpecificInfo.getShippingType()) {
                            if (selectedCitySpecificInfoItem.getId().equals(item.getId())) {
                                item.setSelect(true);
                            } else
                                item.setSelect(false);
                        }
                        break;
                }
                break;
            case 3:
                //发票页面返回数据
                String invoice = data.getStringExtra("invoiceString");//抬头
                invoiceCompanyCode = data.getStringExtra("companyString");//发票号
                LogUtil.log("invoiceCode", invoiceCompanyCode);
                // A non-empty code shows the company layout and the code views with the value. An
                // empty code blanks the code text and hides the company layout.
                if (!StringUtils.isEmpty(invoiceCompanyCode)) {
                    invoiceCompanyLayout.setVisibility(View.VISIBLE);
                    invoiceCodeSpace.setVisibility(View.VISIBLE);
                    invoiceCodeText.setVisibility(View.VISIBLE);
                    invoiceCodeText.setText(invoiceCompanyCode);//纳税人识别号
                } else {
                    invoiceCodeText.setText("");
                    invoiceCompanyLayout.setVisibility(View.GONE);
                }
                // An empty returned header keeps the previous one.
                if (!StringUtils.isEmpty(invoice)) {
                    invoiceHeaderText.setText(invoice);//抬头
                }


                break;
            case 5:
                // A picked address replaces the current one and resets the invoice header to its
                // real name, replacing any header set earlier. It also refetches city info, which
                // resets the freight and preselects the first payment type.
                Addr addr = (Addr) data.getSerializableExtra("address");
                if (addr != null) {
                    LogUtil.log(addr.toString());
                    addressLayout.setVisibility(View.VISIBLE);
                    address = addr;
                    invoiceHeaderText.setText(address.getRealName());//发票抬头修改
                    consigneeLayout.setTag(address.getAddrNumber());
                    consigneeNameText.setText(address.getNameAndPhone());
                    consigneeAddressText.setText(address.getAddressDetail());
                    defaultAddressTag.setVisibility("Y".equals(address.getDefaultFlag()) ? View.VISIBLE : View.GONE);
                    loadCitySpecificInfo(addr.getCity());
                }
                break;
        }
    }

    /**
     * Requests freight, payment and shipping options for distractItems delivered to cityCode,
     * behind its own loading dialog. The result replaces citySpecificInfo wholesale, so earlier
     * selection flags are discarded.
     */
    private void loadCitySpecificInfo(String cityCode) {
        final Dialog dialog = DialogUtils.showLoadingDialog(this);
        orderBiz.getCitySpecificInfo(distractItems, cityCode)
                .subscribe(new ActivitySubscriber(this, new Intent()) {
                    @Override
                    public void onNext(Object o) {
                        handleCitySpecificInfo((CitySpecificInfoJson) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dialog.dismiss();
                        // Errors of any other type dismiss the dialog without a toast.
                        if (e instanceof ServerException) {
                            ToastUtils.show(e.getMessage());
                        } else if (e instanceof ApiException) {
                            ToastUtils.show(e.getMessage());
                        } else if (e instanceof IOException) {
                            ToastUtils.show(e.getMessage());
                        }
                    }

                    public void handleCitySpecificInfo(CitySpecificInfoJson citySpecificInfoJson) {
                        dialog.dismiss();
                        // Freight, payment and shipping options now all come from the server,
                        // replacing the cart-based values set in initData.
                        citySpecificInfo = citySpecificInfoJson.getResultData();
                        freightText.setText(citySpecificInfo.getFreight());
                        // The first payment and shipping type are preselected when the lists are
                        // non-empty; the payment's description is shown and its id kept as the tag.
                        if (citySpecificInfo.getPaymentType().size() > 0) {
                            payWayText.setText(citySpecificInfo.getPaymentType().get(0).getDescription());
                            payWayText.setTag(citySpecificInfo.getPaymentType().get(0).getId());
                            citySpecificInfo.getPaymentType().get(0).setSelect(true);
                        }
                        if (citySpecificInfo.getShippingType().size() > 0) {
                            citySpecificInfo.getShippingType().get(0).setSelect(true);
                        }
                    }
                });
    }

    /**
     * Checks run in this order: address, invoice header, order rules. The first check that fails
     * shows its toast and stops. Otherwise createOrder receives the payment id from payWayText's
     * tag, the remarks, the invoice header, the company code or "", the address number from
     * consigneeLayout's tag, and distractItems.
     */
    private void submitOrder() {
        LogUtil.log("invoicecode---:", invoiceCompanyCode);
        LogUtil.log("invoiceTitle---:", remarksEdit.getText().toString());
        if (address == null) {
            ToastUtils.show(getString(R.string.submitorder_note_address));
        } else if (StringUtils.isEmpty(invoiceHeaderText.getText().toString())) {
            ToastUtils.show(getString(R.string.submitorder_note_invoice));
        } else if (!orderRuleManager.validate()) {
            ToastUtils.show(R.string.submitorder_rules_detail);
        } else {
            final Dialog dialog = DialogUtils.showLoadingDialog(this);
            // Both tags are read back as Strings, so whatever sets them must store Strings.
            orderBiz.createOrder((String) payWayText.getTag(), remarksEdit.getText().toString(),
                    invoiceHeaderText.getText().toString(), StringUtils.isEmpty(invoiceCompanyCode) ? "" : invoiceCompanyCode,
                    (String) consigneeLayout.getTag(), distractItems).subscribe(new ActivitySubscriber(this, new Intent()) {
                @Override
                public void onNext(Object o) {
                    handleOrderCreated((CreateOrderResultJson) o);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    dialog.dismiss();
                    if (e instanceof ServerException) {
                        ToastUtils.show(e.getMessage());
                    } else if (e instanceof ApiException) {
                        ToastUtils.show(e.getMessage());
                    } else if (e instanceof IOException) {
                        ToastUtils.show(e.getMessage());
                    }
                }

                // Tracks the purchase, then opens the payment screen with the order id, the shown
                // payment description and the shown invoice code text.
                public void handleOrderCreated(CreateOrderResultJson createOrderResultJson) {
                    dialog.dismiss();
                    String orderId = createOrderResultJson.getResultData().getOrderId();
                    Tracker.trackPurchase(Tracker.getTrackItems(distractItems, true), orderId);
                    Intent intent = new Intent(SubmitOrderActivity.this, PayOrderActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("payWay", payWayText.getText().toString());
                    intent.putExtra("invoiceCompanyCode", invoiceCodeText.getText().toString());
                    startActivity(intent);
                    // finish() only schedules the close, so the cart-changed event below is still
                    // posted and cart screens can refresh.
                    finish();

                    //通知购物车更新
                    CardEvent cardEvent = new CardEvent(CardEvent.TYPE_CART_CHANGED);
                    RxBus.post(cardEvent);
                }
            });
        }
    }

    /**
     * Asks for the order rules through a PermissionSubscriber. A null list, an empty list and an
     * error all end in setRules(null), so the manager gets either a non-empty list or null.
     */
    private void loadOrderRules() {
        orderBiz.getOrderRules().subscribe(new PermissionSubscriber() {
            @Override
            @SuppressWarnings("unchecked")
            public void onNext(Object o) {
                handleOrderRules((ArrayList<OrderRule>) o);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                orderRuleManager.setRules(null);
            }

            public void handleOrderRules(ArrayList<OrderRule> list) {
                if (list == null || list.size() == 0) {
                    orderRuleManager.setRules(null);
                } else {
                    orderRuleManager.setRules(list);
                }
            }
        });
    }

}
