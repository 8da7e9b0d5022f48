/*
 * Shows one store's detail screen: a header image that shrinks as the page scrolls, a small Baidu
 * map with a marker, a grid of product categories, and new-product and event lists that can be
 * collapsed, plus like, sign, call and route actions. The store comes from an intent extra, or is
 * fetched by its id through StoreBiz, and then showStore fills every view from it. Scrolling
 * drives onScrollChange, which sizes the header and passes a 0–1 collapse fraction to
 * updateHeaderByPercent to fade and swap the header controls. Toggling a list relayouts the page,
 * so two one-shot layout listeners re-apply the header height and scroll position. On finish the
 * store, with its current like count, is returned to the caller with result code 2.
 */
package com.draratro.store.china.ui.activity.dealersearch;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.flyco.roundview.RoundRelativeLayout;
import com.flyco.roundview.RoundTextView;
import com.draratro.store.china.R;
import com.draratro.store.china.analytics.Tracker;
import com.draratro.store.china.app.AppConfig;
import com.draratro.store.china.bean.dealersearch.LikeResult;
import com.draratro.store.china.bean.dealersearch.SignResult;
import com.draratro.store.china.bean.dealersearch.Store;
import com.draratro.store.china.bean.dealersearch.StoreNewProduct;
import com.draratro.store.china.bean.dealersearch.StoreProductType;
import com.draratro.store.china.bean.dealersearch.StoreShowEvent;
import com.draratro.store.china.biz.store.StoreBiz;
import com.draratro.store.china.biz.user.UserManager;
import com.draratro.store.china.ui.utils.ImageLoader;
import com.draratro.store.china.lib.network.PermissionRequestCode;
import com.draratro.store.china.lib.util.LogUtil;
import com.draratro.store.china.lib.util.DensityUtil;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.lib.util.ToastUtils;
import com.draratro.store.china.rx.subscriber.ApiSubscriber;
import com.draratro.store.china.rx.subscriber.PermissionSubscriber;
import com.draratro.store.china.ui.activity.BaseActivity;
import com.draratro.store.china.ui.activity.LoginActivity;
import com.draratro.store.china.ui.activity.web.info.WebPageBuilder;
import com.draratro.store.china.ui.adapter.StoreNewProductAdapter;
import com.draratro.store.china.ui.adapter.StoreProductTypeAdapter;
import com.draratro.store.china.ui.adapter.StoreShowEventAdapter;
import com.draratro.store.china.ui.utils.DialogUtils;
import com.draratro.store.china.ui.widget.FreeArrowView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;

/**
 * The activity listens to its own outer scroll view, so every scroll step ends up in
 * onScrollChange.
 */
public class StoreDetailActivity extends BaseActivity implements NestedScrollView.OnScrollChangeListener {

    /**
     * Scrolling content of the page; its top padding is set to the full header height so it starts
     * below the header image.
     */
    LinearLayout contentLayout;

    /**
     * Empty view at the end of the content whose height onWindowFocusChanged sets, so that short
     * pages can still scroll the header fully closed.
     */
    View bottomSpacer;

    ImageView eventTypeIcon, lectureTypeIcon, newProductTypeIcon;

    RoundTextView likeButton, signButton;

    RelativeLayout newProductFavLayout, showEventFavLayout;

    RelativeLayout newProductLayout, showEventLayout;

    FreeArrowView newProductFavArrow, showEventFavArrow;

    RecyclerView newProductList;

    RecyclerView showEventList;

    StoreNewProductAdapter newProductAdapter;

    StoreShowEventAdapter showEventAdapter;

    Store store;

    String storeId;

    BDLocation myLocation;

    Dialog loadingDialog;

    View detailHead;

    /**
     * Collapse fraction from the last scroll: 0 with the header at full height, 1 once it has
     * shrunk to the action bar height.
     */
    float headerPercent;

    /**
     * Header height from the last scroll, kept so headerLayoutListener can re-apply it after a
     * relayout.
     */
    int currentHeaderHeight;

    /**
     * How far goMapIcon shrinks at full collapse: its scale goes from 1 down to 1 - 0.5 = 0.5.
     */
    private static final float HEADER_SCALE_RATE = 0.5f;

    /**
     * Collapse fraction past which the header switches from the icon, like and sign buttons to the
     * title and route text.
     */
    private static final float ACCENT_PERCENT_TURNED = 0.63f;

    private StoreProductTypeAdapter categoryAdapter;

    NestedScrollView outerScrollView;

    ImageView storePicView, telIcon;

    RoundRelativeLayout backLayout;

    RelativeLayout eventGroup, productGroup;

    TextView titleView, goMapText, categoryNameView, shopNameView, addressView;

    ImageView goMapIcon;

    TextureMapView miniMapView;

    BaiduMap baiduMap;

    RelativeLayout rootLayout;

    /**
     * imageHeight is the full header height, actionBarHeight the smallest it may shrink to, and
     * scrollRange the scroll distance between the two.
     */
    int imageHeight, actionBarHeight, scrollRange;

    private ArrayList<StoreProductType> productTypes = new ArrayList<>();

    /**
     * These two lists are the ones the adapters show, and they are emptied when a section
     * collapses; allNewProducts and allShowEvents keep the full data for refilling them.
     */
    ArrayList<StoreNewProduct> newProductItems = new ArrayList<>();

    ArrayList<StoreShowEvent> showEvents = new ArrayList<>();

    ArrayList<StoreNewProduct> allNewProducts = new ArrayList<>();

    ArrayList<StoreShowEvent> allShowEvents = new ArrayList<>();

    StoreBiz storeBiz = new StoreBiz(this);

    /**
     * Stays -1 until showStore copies the store's count, and is then updated only by a successful
     * like; finish writes it back into the store.
     */
    int likeCount = -1;

    /**
     * Scroll offset taken when a section collapses. Expanding does not update it, so after an
     * expand the page scrolls back to the offset from the last collapse, or to 0 if nothing has
     * been collapsed yet.
     */
    int savedScrollY = 0;


    // Restores the scroll position once a list has been expanded or collapsed.
    ViewTreeObserver.OnGlobalLayoutListener scrollToSavedListener
            = new ViewTreeObserver.OnGlobalLayoutListener() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onGlobalLayout() {

            // The smooth scroll runs after the relayout, so the target offset is measured against
            // the new content height.
            outerScrollView.smoothScrollTo(0, savedScrollY);
            // The listener removes itself, so it acts only on the first layout pass after the
            // toggle that added it.
            outerScrollView.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(scrollToSavedListener);
        }
    };

    /**
     * Numbers shown in the call dialog; the permission callback reads them again using the tapped
     * position.
     */
    String[] phones = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews has to run before showStore, because showStore writes into the views and
        // adapters it creates.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_store_detail);

        // The screen accepts either a whole store object or just its id; with only the id,
        // showStore fetches the store.
        store = (Store) getIntent().getSerializableExtra("com.draratro.store.china.INTENT_STORE");
        myLocation = getIntent().getParcelableExtra("com.draratro.store.china.INTENT_MLOC");
        storeId = getIntent().getStringExtra("com.draratro.store.china.INTENT_STORE_ID");

        initViews();

        // With neither extra there is nothing to show; store is null, so finish sets no result.
        if (store == null && storeId == null) {
            finish();
        } else {
            showStore();
        }
    }

    /**
     * Looks up the views, works out the header sizes and attaches every listener that does not
     * need a store. Store data is filled in later by showStore.
     */
    private void initViews() {
        loadingDialog = DialogUtils.createLoadingDialog(this, false);

        rootLayout = findViewById(R.id.rlStoreRoot);

        contentLayout = findViewById(R.id.activity_store_detail);
        eventGroup = findViewById(R.id.rlEventGroup);
        productGroup = findViewById(R.id.rlProductGroup);
        // header image keeps a 750:460 aspect ratio
        imageHeight = Math.round(DensityUtil.screenWidth * 460.0f / 750.0f);
        bottomSpacer = findViewById(R.id.bottomView);
        // Reads the theme's action bar height, which is the smallest the header may shrink to; the
        // TypedArray is recycled straight after use.
        TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
        actionBarHeight = (int) typedArray.getDimension(0, 0);
        typedArray.recycle();

        // Worked example: a 1080 px wide screen gives imageHeight round(1080 × 460 / 750) = 662.
        // With a 168 px action bar, the header then collapses over 494 px of scroll.
        scrollRange = imageHeight - actionBarHeight;

        backLayout = findViewById(R.id.bgBackLayout);
        // The back control closes the screen through finish, so the store and its like count still
        // go back to the caller.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreDetailActivity.this.finish();
            }
        });

        titleView = findViewById(R.id.tvStoreTitle);
        goMapText = findViewById(R.id.tvStoreGoMap);
        categoryNameView = findViewById(R.id.tvStoreName);
        shopNameView = findViewById(R.id.tvStoreShopName);
        addressView = findViewById(R.id.tvStoreAddr);
        goMapIcon = findViewById(R.id.ivStoreGoMap);

        // A long press copies the trimmed shop name to the clipboard. Returning true consumes the
        // press, so no click follows it.
        shopNameView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(shopNameView.getText().toString().trim());
                ToastUtils.show(R.string.text_copy_success);
                return true;
            }
        });

        addressView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(addressView.getText().toString().trim());
                ToastUtils.show(R.string.text_copy_success);
                return true;
            }
        });

        // The route text and the route icon both open route planning. updateHeaderByPercent
        // enables only one of them at a time, depending on how far the header has collapsed.
        goMapText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRoutePlan();
            }
        });
        goMapIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRoutePlan();
            }
        });

        detailHead = findViewById(R.id.detailHead);
        // The header starts at full height and is resized on every scroll after that.
        detailHead.getLayoutParams().height = imageHeight;
        storePicView = findViewById(R.id.storePic);
        telIcon = findViewById(R.id.ivStoreTel);
        outerScrollView = findViewById(R.id.outerScrollView);

        final int contentPaddingTop = imageHeight;
        // Padding equal to the full header height puts the first content below the header image
        // before any scroll.
        contentLayout.setPadding(0, contentPaddingTop, 0, 0);

        outerScrollView.setOnScrollChangeListener(this);

        RecyclerView rvProduct = findViewById(R.id.rvProductCategory);

        // A four-column grid that does not scroll vertically itself, so all vertical scrolling is
        // left to the outer NestedScrollView.
        rvProduct.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        categoryAdapter = new StoreProductTypeAdapter(this, productTypes);
        rvProduct.setAdapter(categoryAdapter);

        miniMapView = findViewById(R.id.miniMap);
        // keep the outer scroll view from stealing touches while the map is dragged
        miniMapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the finger lifting hands touch interception back to the outer scroll view;
                // every other action keeps it blocked, so the map can be dragged.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    outerScrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    outerScrollView.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false lets the map still handle each touch event itself.
                return false;
            }
        });
        baiduMap = miniMapView.getMap();

        eventTypeIcon = findViewById(R.id.typeEvent);
        lectureTypeIcon = findViewById(R.id.typeLectures);
        newProductTypeIcon = findViewById(R.id.typeNewProduct);

        likeButton = findViewById(R.id.storeZan);
        signButton = findViewById(R.id.storeSignon);

        // These section containers are hidden in showStore when their list has no entries.
        newProductLayout = findViewById(R.id.newProductLayout);
        showEventLayout = findViewById(R.id.showEventLayout);

        newProductFavLayout = findViewById(R.id.newProductFAVLayout);
        newProductFavArrow = findViewById(R.id.newProductFAVView);

        showEventFavLayout = findViewById(R.id.showEventFAVLayout);
        showEventFavArrow = findViewById(R.id.showEventFAVView);
        // both lists start shown in full, which the toggles below read as DOWN
        newProductFavArrow.setOrientation(FreeArrowView.DOWN);
        showEventFavArrow.setOrientation(FreeArrowView.DOWN);

        showEventList = findViewById(R.id.showEventList);
        // As with the grid, the event and new-product lists do not scroll on their own and rely on
        // the outer scroll view.
        showEventList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        showEventAdapter = new StoreShowEventAdapter(this, showEvents);
        showEventList.setAdapter(showEventAdapter);

        newProductList = findViewById(R.id.newProductList);
        newProductList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        newProductAdapter = new StoreNewProductAdapter(this, newProductItems);
        newProductList.setAdapter(newProductAdapter);

        productGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DOWN goes with the full list being shown and UP with the emptied list.
                // Collapsing clears only the adapter-backed list. allNewProducts keeps the data
                // for the next expand.
                if (newProductFavArrow.getOrientation() == FreeArrowView.DOWN) {
                    newProductFavArrow.setOrientation(FreeArrowView.UP);
                    newProductItems.clear();
                    newProductAdapter.notifyDataSetChanged();
                    // The scroll offset is taken before the shorter layout takes effect, and
                    // scrollToSavedListener then scrolls back to it.
                    savedScrollY = outerScrollView.getScrollY();

                } else {
                    newProductFavArrow.setOrientation(FreeArrowView.DOWN);
                    newProductItems.clear();
                    // Expanding refills the shown list from the full copy. Clearing it first means
                    // entries are not added twice.
                    newProductItems.addAll(allNewProducts);
                    newProductAdapter.notifyDataSetChanged();

                }

                // The list size changes the layout, so both one-shot listeners are added: one to
                // keep the header at its current height, the other to restore the saved scroll
                // offset.
                detailHead.getViewTreeObserver().addOnGlobalLayoutListener
                        (headerLayoutListener);

                newProductList.getViewTreeObserver().addOnGlobalLayoutListener
                        (scrollToSavedListener);

            }
        });

        eventGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same toggle as the product group: DOWN with the full list, UP with the cleared list.
                // allShowEvents keeps the data.
                if (showEventFavArrow.getOrientation() == FreeArrowView.DOWN) {
                    showEventFavArrow.setOrientation(FreeArrowView.UP);
                    showEvents.clear();
                    showEventAdapter.notifyDataSetChanged();
                    // Same as the product group: the offset saved here is used by
                    // scrollToSavedListener once the layout changes.
                    savedScrollY = outerScrollView.getScrollY();

                } else {
                    showEventFavArrow.setOrientation(FreeArrowView.DOWN);

                    showEvents.clear();
                    showEvents.addAll(allShowEvents);
                    showEventAdapter.notifyDataSetChanged();

                    LogUtil.debug("vScrollY----v", "" + outerScrollView.getScrollY());
                }

                detailHead.getViewTreeObserver().addOnGlobalLayoutListener
                        (headerLayoutListener);

                showEventList.getViewTreeObserver().addOnGlobalLayoutListener
                        (scrollToSavedListener);

            }
        });

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike();
            }
        });

        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });

        // Tapping an event opens its mobile link in an in-app web page with a title but without
        // share or back controls. An event without a link does nothing.
        showEventAdapter.setListener(new StoreShowEventAdapter.StoreShowEventListener() {
            @Override
            public void onEventClick(StoreShowEvent event) {

                if (!StringUtils.isEmpty(event.getMobileLink()))

                    new WebPageBuilder(event.getMobileLink())
                            .setShowTitle(true)
                            .setShowShare(false)
                            .setShowBack(false)
                            .open(StoreDetailActivity.this);
            }
        });

    }

    /**
     * Without a store yet, this starts the fetch and returns; loadStore calls it again once the
     * store has arrived. With a store, it fills the map, header, texts, icons, buttons and both
     * lists.
     */
    private void showStore() {
        if (store == null) {
            loadStore();
            return;
        }

        Tracker.trackStore(store.getName());
        MapStatus.Builder builder = new MapStatus.Builder();
        // Centers the mini map on the store at zoom level 15.
        builder.target(store.getLocation()).zoom(15.0f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // The marker icon is drawn from a new ImageView through BitmapDescriptorFactory.fromView
        // and placed at the store's location.
        ImageView markerView = new ImageView(this);
        markerView.setImageResource(R.drawable.ic_coordinate);
        MarkerOptions markerOptions = new MarkerOptions().
                position(store.getLocation()).
                icon(BitmapDescriptorFactory.fromView(markerView));

        baiduMap.addOverlay(markerOptions);

        // The store's own image comes first, with its category's image as a fallback. If both are
        // empty, the picture keeps whatever the layout gives it.
        if (!StringUtils.isEmpty(store.getImgURL())) {
            ImageLoader.loadImage(this, store.getImgURL(), storePicView);
        } else if (!StringUtils.isEmpty(store.getMstCategory().getImgURL())) {
            ImageLoader.loadImage(this, store.getMstCategory().getImgURL(), storePicView);
        }

        categoryNameView.setText(store.getMstCategory().getName());
        shopNameView.setText(store.getName());
        addressView.setText(store.getAddress());

        titleView.setText(store.getName());

        productTypes.addAll(store.getList());
        categoryAdapter.notifyDataSetChanged();

        // The phone listener is set only here, once a store exists, because dialPhone reads the
        // store.
        telIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialPhone();
            }
        });

        // Each type icon is shown only when the store has that kind of content, and removed from
        // the layout (GONE) otherwise.
        eventTypeIcon.setVisibility(store.hasShowEvent() ? View.VISIBLE : View.GONE);
        lectureTypeIcon.setVisibility(store.hasLectures() ? View.VISIBLE : View.GONE);
        newProductTypeIcon.setVisibility(store.hasNewProduct() ? View.VISIBLE : View.GONE);

        // The count comes from the store, while the liked icon comes from the like state stored
        // locally through StoreBiz.
        likeButton.setText(String.valueOf(store.getLikeCount()));
        updateLikeButton(storeBiz.isLiked(store.getId()));
        likeCount = store.getLikeCount();

        refreshSignState();

        // Each list gets the same data twice: the all* copy keeps it, and the adapter-backed copy
        // is what the user sees and what collapsing empties.
        allNewProducts.addAll(store.getProductList());
        newProductItems.addAll(store.getProductList());
        newProductAdapter.notifyDataSetChanged();

        allShowEvents.addAll(store.getActivityList());
        showEvents.addAll(store.getActivityList());
        showEventAdapter.notifyDataSetChanged();

        // The checks use the full lists, so an empty section is hidden entirely instead of showing
        // a header with no rows.
        if (allShowEvents.size() == 0) {
            showEventLayout.setVisibility(View.GONE);
        }

        if (allNewProducts.size() == 0) {
            newProductLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Shows a filled icon when liked and an outlined one when not. setBounds is needed because
     * setCompoundDrawables draws the drawable at its existing bounds, here 40 × 40 px.
     */
    private void updateLikeButton(boolean isLike) {

        Drawable leftDrawable = getResources().getDrawable
                (isLike ? R.drawable.zan_white : R.drawable.zan_white_stroke);
        leftDrawable.setBounds(0, 0, 40, 40);
        likeButton.setCompoundDrawables(leftDrawable, null, null, null);

    }

    /**
     * The text is changed only for a logged-in user and a loaded store. Otherwise the layout's
     * text is kept. This is also called after returning from login.
     */
    private void refreshSignState() {

        // The sign icon is set on every call, even when the text is left as it is.
        Drawable leftDrawable = getResources().getDrawable(R.drawable.signon_white);
        leftDrawable.setBounds(0, 0, 40, 40);
        signButton.setCompoundDrawables(leftDrawable, null, null, null);

        if (store != null && UserManager.getInstance().isLoggedIn()) {
            // The customer ID, together with the store id, is the key for the local signed state
            // that saveSignState writes in signIn.
            String bpId = UserManager.getInstance().getLoginResult().getResultData().getCustomerID();
            boolean isSign = storeBiz.isSigned(store.getId(), bpId);
            signButton.setText(isSign ? R.string.storedetail_signed : R.string.storedetail_sign);
        }
    }

    /**
     * Fetches the store by the id from the intent while a loading dialog is shown. onNext casts
     * the result to Store. A null result only dismisses the dialog, which leaves the page without
     * store data.
     */
    private void loadStore() {

        storeBiz.getStore(storeId)
                .subscribe(new ApiSubscriber() {

                    @Override
                    public void onNext(Object o) {
                        onStoreLoaded((Store) o);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingDialog.show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingDialog.dismiss();
                    }

                    // A helper on the subscriber, not an override: it stores the fetched store in
                    // the activity field before calling showStore, so that showStore finds it
                    // instead of fetching again.
                    public void onStoreLoaded(Store store) {
                        loadingDialog.dismiss();
                        if (store != null) {
                            StoreDetailActivity.this.store = store;
                            showStore();
                        }
                    }
                });
    }

    /**
     * This only ever moves to liked. A liked result stores the state and updates the count. A
     * repeat like just shows the server message and keeps the count. Without a store (not yet
     * loaded) a tap does nothing.
     */
    private void toggleLike() {
        if (store == null) {
            return;
        }

        // The like is sent with the id from AppConfig, unlike signing, which uses the logged-in
        // customer ID.
        storeBiz.likeStore(store.getId(), AppConfig.getUserId())
                .subscribe(new ApiSubscriber() {

                    @Override
                    public void onNext(Object o) {
                        onLiked((LikeResult) o);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingDialog.show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingDialog.dismiss();
                    }

                    public void onLiked(LikeResult likeResult) {
                        loadingDialog.dismiss();
                        if (likeResult.isLike()) {

                            ToastUtils.show(likeResult.getResultMsg());
                            // The new count is taken from the server's reply, not counted up
                            // locally, and finish hands it back to the caller.
                            likeCount = likeResult.getLikeCount();
                            likeButton.setText(String.valueOf(likeCount));
                            // The liked state is saved locally, so that showStore shows the filled
                            // icon on later visits through isLiked.
                            storeBiz.saveLikeState(store.getId(), true);
                            updateLikeButton(true);
                        } else if (likeResult.isAgainLike()) {
                            ToastUtils.show(likeResult.getResultMsg());
                        } else {
                            ToastUtils.show(R.string.storedetail_zan_failed);
                        }

                    }
                });
    }

    /**
     * Sends the store coordinates together with the position from the intent extra (empty when
     * the screen came without one). A user who is not logged in is sent to log in first. Without
     * a store (not yet loaded) a tap does nothing.
     */
    private void signIn() {
        if (store == null) {
            return;
        }

        // Signing needs the customer ID and user name of the logged-in user.
        if (UserManager.getInstance().isLoggedIn()) {
            final String bpId = UserManager.getInstance().getLoginResult().getResultData().getCustomerID();
            final String userName = UserManager.getInstance().getUserName();

            // Coordinates are sent as strings in this order: store longitude, store latitude, then
            // the user's longitude and latitude.
            storeBiz.sign(store.getId(), bpId, userName,
                    String.valueOf(store.getLongitude()), String.valueOf(store.getLatitude()),
                    myLocation == null ? "" : String.valueOf(myLocation.getLongitude()), myLocation == null ? "" : String.valueOf(myLocation.getLatitude()))
                    .subscribe(new ApiSubscriber() {

                        @Override
                        public void onNext(Object o) {
                            onSigned((SignResult) o);
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            loadingDialog.show();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            loadingDialog.dismiss();
                        }

                        public void onSigned(SignResult signResult) {
                            loadingDialog.dismiss();
                            // On success the signed state is saved under the store id and customer
                            // ID, which is the same key refreshSignState checks later.
                            if (signResult.isSuccess()) {
                                ToastUtils.show(signResult.getResultMsg());
                                signButton.setText(R.string.storedetail_signed);
                                storeBiz.saveSignState(store.getId(), bpId);
                            } else {
                                ToastUtils.show(signResult.getResultMsg());
                            }

                        }
                    });

        } else {
            // Request code 2 is the code onActivityResult checks for, so the sign text is
            // refreshed when the login screen returns.
            startActivityForResult(new Intent(this, LoginActivity.class), 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The refresh runs whatever the result code is, since refreshSignState itself checks
        // whether anyone is logged in now.
        if (requestCode == 2) {
            refreshSignState();
        }
    }

    /**
     * Every exit path goes through here, including the back control and the early exit in
     * onCreate. A result is set only when a store was loaded.
     */
    @Override
    public void finish() {

        if (store != null) {
            // The launching intent is reused, so the store extra sent back has the same key the
            // caller used.
            Intent intent = getIntent();
            store.setLikeCount(likeCount);
            intent.putExtra("com.draratro.store.china.INTENT_STORE", store);
            setResult(2, intent);
        }
        super.finish();
    }

    /**
     * Runs whenever the window gains or loses focus, after the views have been measured. Worked
     * example: a 1600 px scroll view with 662 px image and 168 px action bar needs 1600 + 494 =
     * 2094 px of content; with 1800 px of content, the spacer gets 294 px.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        final int rootViewHeight = contentLayout.getMeasuredHeight();

        final int outViewHeight = outerScrollView.getHeight() +
                Math.round(imageHeight - actionBarHeight);

        // pad the bottom so the content can always scroll the header down to the action bar
        int dHeight = outViewHeight - rootViewHeight;
        // Content that is already tall enough gets no spacer; a negative difference is clamped to
        // 0.
        dHeight = dHeight > 0 ? dHeight : 0;
        bottomSpacer.getLayoutParams().height = dHeight;

    }

    /**
     * The dialog lists at most one number, taken from the store. With no number there is a toast
     * instead. Tapping the number asks for the call permission and calls directly only if it is
     * granted.
     */
    private void dialPhone() {

        if (!store.isPhoneNull()) {
            phones = new String[]{store.getPhone()};
        } else {
            phones = null;
        }

        if (phones != null) {
            final NormalListDialog phoneDialog = new NormalListDialog(this, phones);
            phoneDialog.title(getString(R.string.storedetail_callphones));
            phoneDialog.titleBgColor(getResources().getColor(R.color.colorPrimary));
            phoneDialog.titleTextSize_SP(20.0f);
            phoneDialog.padding(1, 5, 5, 5);
            phoneDialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, final int position, long id) {

                    // The permission is asked for on each tap, and no call is made when it is
                    // refused.
                    RxPermissions.getInstance(StoreDetailActivity.this)
                            .request(android.Manifest.permission.CALL_PHONE)
                            .compose(PermissionRequestCode.DEFAULT_TRANSFORMER)
                            .subscribe(new PermissionSubscriber() {
                                @Override
                                public void onNext(Object o) {
                                    onPermissionResult((Boolean) o);
                                }

                                public void onPermissionResult(Boolean granted) {
                                    if (granted) {
                                        Tracker.trackCall();
                                        // position is the tapped row of the dialog, and it indexes
                                        // into the same phones array that filled the dialog.
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phones[position]));
                                        startActivity(intent);
                                    }
                                }
                            });
                }
            });
            phoneDialog.show();
        } else {
            Toast.makeText(this, R.string.storedetail_nocontectinfo,
                    Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Turns each scroll into a header height and collapse fraction. The header is resized here,
     * and the rest of the header look is left to updateHeaderByPercent.
     */
    @Override
    public void onScrollChange(final NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        LogUtil.debug("onScrollChange scrollX=" + scrollX + ",scrollY=" + scrollY
                + ",oldScrollX=" + oldScrollX + ",oldScrollY=" + oldScrollY);
        // the header shrinks with the scroll but never below the action bar height
        currentHeaderHeight = imageHeight - scrollY ;
        currentHeaderHeight = currentHeaderHeight > actionBarHeight ? currentHeaderHeight :
                actionBarHeight;

        // Worked example: imageHeight 662, action bar 168 and scrollY 247 give header 415 and
        // fraction (662 - 415) / 494 = 0.5. Once scrollY reaches 494 or more, the fraction stays
        // at 1.
        headerPercent = (imageHeight - currentHeaderHeight) / (float) scrollRange;

        // The back button background fades from black at alpha 153 to fully clear as the header
        // collapses; at a fraction of 0.5 the alpha is round(76.5) = 77.
        final float backBtnAlphaPercent = 1 - headerPercent;
        backLayout.getDelegate().setBackgroundColor(Color.argb(Math.round(153.0f
                * backBtnAlphaPercent), 0, 0, 0));

        // Changing the layout params alone does not resize the view; requestLayout makes the new
        // height take effect.
        detailHead.getLayoutParams().height = currentHeaderHeight;

        detailHead.requestLayout();

        updateHeaderByPercent(headerPercent);

    }

    /**
     * Above the 0.63 threshold, for example at 0.7, the title and route text are shown and the
     * route icon, like and sign buttons are hidden. Below it the reverse applies, so only one
     * route control can be tapped.
     */
    private void updateHeaderByPercent(float percent) {

        goMapIcon.setVisibility(percent > ACCENT_PERCENT_TURNED ? View.GONE : View.VISIBLE);
        goMapText.setVisibility(percent > ACCENT_PERCENT_TURNED ? View.VISIBLE : View.GONE);

        titleView.setVisibility(percent > ACCENT_PERCENT_TURNED ? View.VISIBLE : View.GONE);

        goMapIcon.setEnabled(percent < ACCENT_PERCENT_TURNED);
        goMapText.setEnabled(percent >= ACCENT_PERCENT_TURNED);

        // The store picture and icon fade out while the title and route text fade in, with alphas
        // adding up to 1.
        final float opacityPercent = 1 - percent;
        storePicView.setAlpha(opacityPercent);
        titleView.setAlpha(percent);
        goMapText.setAlpha(percent);
        goMapIcon.setAlpha(opacityPercent);

        // Worked example: a fraction of 0.6 gives a scale of 1 - 0.6 × 0.5 = 0.7 for the route
        // icon.
        final float scaleFactor = 1 - percent * HEADER_SCALE_RATE;
        goMapIcon.setScaleX(scaleFactor);
        goMapIcon.setScaleY(scaleFactor);

        likeButton.setVisibility(percent > ACCENT_PERCENT_TURNED ? View.GONE : View.VISIBLE);
        signButton.setVisibility(percent > ACCENT_PERCENT_TURNED ? View.GONE : View.VISIBLE);
    }


    /**
     * Passes the whole store to the route planning screen. Before a store has loaded, taps do
     * nothing.
     */
    private void openRoutePlan() {

        if (store != null) {
            Intent intent = new Intent();
            intent.setClass(StoreDetailActivity.this, RoutePlanActivity.class);
            intent.putExtra("com.draratro.store.china.INTENT_STORE", store);
            startActivity(intent);
        }
    }


    @Override
    protected void onPause() {
        // The Baidu map view has to be told about pause and resume, which are forwarded here from
        // the activity lifecycle.
        miniMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        miniMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Turns off the map's location layer and destroys the map view before the activity itself
        // is destroyed.
        baiduMap.setMyLocationEnabled(false);
        miniMapView.onDestroy();
        miniMapView = null;
        super.onDestroy();
    }

    // Re-applies the current header height after a relayout triggered by expanding or collapsing a list.
    ViewTreeObserver.OnGlobalLayoutListener headerLayoutListener
            = new ViewTreeObserver.OnGlobalLayoutListener() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onGlobalLayout() {
            // Uses the height from the last onScrollChange, so a relayout does not reset the
            // header to its full size. The listener then removes itself, so it applies once per
            // toggle.
            detailHead.getLayoutParams().height = currentHeaderHeight;
            detailHead.requestLayout();
            detailHead.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(headerLayoutListener);
        }
    };
}
