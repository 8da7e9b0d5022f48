/*
 * Shows stores on a Baidu map as numbered markers and in a list inside a bottom drawer, loaded
 * either around the device's position or for an area the user picks. While no location client
 * exists, onStart asks for the location permission. LocationReceiver then takes one position,
 * stops the client, centres the map and picks a store query from the launching intent's extras,
 * falling back to nearby stores. Every load goes through StoreListSubscriber, which refills the
 * shared stores list and passes it to showStores and applyStores, so the header count, the markers
 * and the adapter change together. Product filtering calls applyStores again with a filtered copy,
 * and drawer drags drive updateHeaderByOffset, which fades and shifts the top bar, header and
 * footer by one progress value.
 */
package com.draratro.store.china.ui.activity.dealersearch;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.draratro.store.china.R;
import com.draratro.store.china.bean.dealersearch.ProvinceJson;
import com.draratro.store.china.bean.dealersearch.Store;
import com.draratro.store.china.bean.dealersearch.StoreListJson;
import com.draratro.store.china.bean.dealersearch.StoreProductType;
import com.draratro.store.china.bean.launch.AppInit;
import com.draratro.store.china.app.AppConfig;
import com.draratro.store.china.biz.store.StoreBiz;
import com.draratro.store.china.rx.subscriber.ApiSubscriber;
import com.draratro.store.china.rx.subscriber.PermissionSubscriber;
import com.draratro.store.china.lib.network.PermissionRequestCode;
import com.draratro.store.china.lib.util.LogUtil;
import com.draratro.store.china.lib.util.DensityUtil;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.lib.util.ToastUtils;
import com.draratro.store.china.analytics.Tracker;
import com.draratro.store.china.ui.activity.BaseActivity;
import com.draratro.store.china.ui.activity.dealersearch.addressutil.AddressItem;
import com.draratro.store.china.ui.activity.dealersearch.addressutil.listener.AddressPickListener;
import com.draratro.store.china.ui.activity.web.info.WebPageBuilder;
import com.draratro.store.china.ui.dialog.AlertDialogBuilder;
import com.draratro.store.china.ui.dialog.CityPickerDialog;
import com.draratro.store.china.ui.dialog.DialogActions;
import com.draratro.store.china.ui.utils.DialogUtils;
import com.draratro.store.china.ui.widget.BottomDrawerLayout;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * NearStoreActivity
 * Shows nearby stores on a map and in a bottom drawer list.
 */
public class NearStoreActivity extends BaseActivity implements AddressPickListener, StoreListAdapter.StoreClickListener, StoreListAdapter.StoreListEventListener, BottomDrawerLayout.OnDragStatusChangeListener {

    /**
     * Created once, on the first permission grant; while it is null, onStart starts locating
     * again.
     */
    LocationClient locationClient;
    /**
     * Latest position from LocationReceiver, null until the first one arrives; the locate button,
     * fitMapToStores, fetchStoresByArea, the city picker and store details all read it.
     */
    BDLocation myLocation;
    /**
     * Full result of the last store load. Filtering works on copies of it, so turning a product
     * type back on brings its stores back.
     */
    final List<Store> stores = new ArrayList<>();
    final List<Marker> markers = new ArrayList<>();
    /**
     * Created with the activity, so delayed marker batches run on the main thread; addMarkers
     * cancels pending batches through this handler.
     */
    final Handler markerHandler = new Handler();
    /**
     * True until a store list loads. The permission-denied and network-error dialogs only appear
     * while it holds.
     */
    boolean noDataLoaded = true;
    boolean useLocation = true;
    CityPickerDialog cityPicker;
    /**
     * Province tree for the city picker, fetched once and then reused.
     */
    ProvinceJson provinceData;
    String nearLabel = "附近";
    /**
     * Status bar height on Lollipop and later, 0 otherwise; used as the top bar's resting margin
     * and as the drawer top at which header progress reaches 1.
     */
    int statusBarOffset;
    /**
     * Name of the area last picked by hand, null until then; the locate button compares it with
     * the device's district.
     */
    String currentArea;
    /**
     * Bounds of the last non-empty store list; an empty result leaves the earlier bounds in place.
     */
    LatLngBounds storeBounds;
    int selectedIndex = -1;
    /**
     * Drawer progress from 0 at the middle position or below to 1 when the drawer top reaches
     * statusBarOffset.
     */
    float headerProgress;
    Dialog loadingDialog;
    /**
     * Width of the title view, read once the window has focus; updateHeader uses it to centre the
     * title.
     */
    int titleWidth;
    String intentStoreId;


    MapView mapView;

    View topLayout;

    ImageView zoomOutButton;

    ImageView zoomInButton;

    ImageView locateButton;

    View topBackView;

    View topSearchView;

    BottomDrawerLayout drawerLayout;

    RecyclerView storeList;

    BaiduMap baiduMap;
    HeaderViewHolder headerHolder;
    LocationViewHolder locationHolder;
    LocationReceiver locationListener = new LocationReceiver();
    StoreListAdapter storeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same semi-transparent black that updateHeaderByOffset restores while the drawer
        // rests at or below its middle.
        applyStatusBarColor(Color.parseColor("#99000000"));
        setContentView(R.layout.activity_near_store);

        intentStoreId = getIntent().getStringExtra("com.draratro.store.china.INTENT_STORE_ID");


        storeList = (RecyclerView) findViewById(R.id.nearStoreList);
        locateButton = (ImageView) findViewById(R.id.ivCircleZoom);
        // setup RecyclerView
        storeList.setLayoutManager(new LinearLayoutManager(this));
        // The activity is both click listener and event listener for the list and its filter
        // panel.
        storeAdapter = new StoreListAdapter(this, this);
        storeAdapter.setEventListener(this);
        storeList.setAdapter(storeAdapter);
        // setup bottom drawer
        drawerLayout = (BottomDrawerLayout) findViewById(R.id.bottomDrawer);
        drawerLayout.setOnDragStatusChangeListener(this);
        zoomInButton = (ImageView) findViewById(R.id.ivZoomBig);
        zoomOutButton = (ImageView) findViewById(R.id.ivZoomSmall);
        topBackView = findViewById(R.id.topBack);
        topSearchView = findViewById(R.id.topSearch);
        topLayout = findViewById(R.id.topLayout);
        // adjust for the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((ViewGroup.MarginLayoutParams)topLayout.getLayoutParams()).setMargins(0, BaseActivity.statusBarHeight, 0, 0);
            // On older versions the offset stays 0, so the top bar keeps its layout margin and
            // progress is measured up to the very top.
            statusBarOffset = BaseActivity.statusBarHeight;
        }

        // The header wraps the drawer's drag view, and the location footer wraps the view above
        // it, which holds the locate and zoom controls.
        headerHolder = new HeaderViewHolder(drawerLayout.getDragView());
        locationHolder = new LocationViewHolder(drawerLayout.getDragAboveView());
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        BaiduMapOptions mapOptions = new BaiduMapOptions();
        // do not need the default scale ruler
        mapOptions.scaleControlEnabled(false);
        //do not need scale, use another zoom control
        mapOptions.zoomControlsEnabled(false);
        // One loading dialog is shared by locating, the province fetch and every store load; each
        // path dismisses it on its own result.
        loadingDialog = DialogUtils.createLoadingDialog(this, true);
        setupClickListeners();
        // Starts empty: no product types, no stores, and the search header with dragging disabled
        // until stores arrive.
        resetList();
    }

    /**
     * Must run after baiduMap is taken from the map view, since the marker listener is set on it.
     */
    private void setupClickListeners() {
        // setup markers click listener
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });
        topBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.expand(true);
            }
        });
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each zoom button animates one step while the current level lies within the map's
                // min..max range; otherwise it disables itself.
                float currentZoomLevel = baiduMap.getMapStatus().zoom;
                if(currentZoomLevel>=baiduMap.getMinZoomLevel()&&currentZoomLevel<=baiduMap.getMaxZoomLevel()){
                    // zoom in
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
                    zoomInButton.setEnabled(true);
                }else{
                    zoomInButton.setEnabled(false);
                }
            }
        });
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float currentZoomLevel = baiduMap.getMapStatus().zoom;
                if(currentZoomLevel<=baiduMap.getMaxZoomLevel()&&currentZoomLevel>=baiduMap.getMinZoomLevel()){
                    // zoom out
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
                    zoomOutButton.setEnabled(true);
                }else{
                    zoomOutButton.setEnabled(false);
                }

            }
        });
        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no position yet, a tap asks for permission again and starts or restarts the
                // client.
                if (myLocation == null) {
                    startLocating();
                } else {
                    // check if already in position
                    if (storeBounds != null) {
                        // With stores shown, the camera fits the stores plus the device when no
                        // area was picked or the picked area equals the device's district. After
                        // picking a different area it goes back to the device at zoom 15. For
                        // example, picking district A while located in district B moves to the
                        // device.
                        if (currentArea == null || myLocation != null && currentArea.equals(myLocation.getDistrict())) {
                            // position until current district is shown
                            fitMapToStores(true);
                        } else {
                            // back to My location
                            moveToMyLocation();
                        }
                    } else {
                        // no marker show, move to my location
                        moveToMyLocation();
                    }
                }

            }
        });
    }

    @Override
    protected void onStart() {
        // Runs on every start, so after a denial, coming back from the settings page asks again;
        // once a client exists, only the locate button and retry restart it.
        super.onStart();
        // at the start of the flow
        // if location is not determined yet
        if (locationClient == null) {
            startLocating();
        }
    }

    /**
     * The grant result arrives through the default permission transformer. A grant starts the
     * client and shows the loading dialog; the store load that follows a position takes the dialog
     * over and dismisses it when done.
     */
    void startLocating() {
        RxPermissions.getInstance(this).request(Manifest.permission.ACCESS_FINE_LOCATION).compose(PermissionRequestCode.DEFAULT_TRANSFORMER).subscribe(new PermissionSubscriber() {
            @Override
            public void onNext(Object o) {
                onPermissionResult((Boolean)o);
            }

            public void onPermissionResult(Boolean granted) {
                if (granted) {
                    // A client is built on the first grant. Later the existing client is
                    // restarted, because it was stopped after its fix or error; a second client
                    // would go on reporting, since the receiver stops only this one.
                    if (locationClient == null) {
                        // The my-location layer is on before the first position so that
                        // setMyLocationData in the receiver can draw it.
                        baiduMap.setMyLocationEnabled(true);
                        locationClient = new LocationClient(NearStoreActivity.this);
                        // register location listener
                        locationClient.registerLocationListener(locationListener);
                        LocationClientOption option = new LocationClientOption();
                        option.setOpenGps(true);// enable gps
                        // Positions come back in the map's own latitude and longitude system, so
                        // the receiver passes them to LatLng unchanged.
                        option.setCoorType("bd09ll"); // set bai du coordinate
                        // A 1000 ms span asks for repeated positions, but the receiver stops the
                        // client after the first good one or the first error.
                        option.setScanSpan(1000);// set span 1000ms
                        option.setIsNeedAddress(true); // need address info
                        locationClient.setLocOption(option);
                        locationClient.start();
                        loadingDialog.show();
                    } else {
                        locationClient.start();
                        loadingDialog.show();
                    }
                } else {
                    // After a list has loaded, a denial changes nothing and shows no dialog.
                    if (noDataLoaded) {
                        new AlertDialogBuilder(NearStoreActivity.this)
                                .setTitle(getString(R.string.tips))
                                .setMessage(getString(R.string.require_location))
                                .setMessageSize(16)
                                .setPositiveButton(getString(R.string.go_setting))
                                .setNegativeButton(getString(R.string.choose_by_hand))
                                .setNegativeListener(new DialogActions.DialogClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, View v) {
                                        // Choosing by hand opens the drawer and the city picker,
                                        // whose pick goes to onAddressPicked.
                                        useLocation = false;
                                        // show the drawer and ask user to choose in it
                                        drawerLayout.openDrawer();
                                        showCityPicker();
                                    }
                                })
                                .setPositiveListener(new DialogActions.DialogClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, View v) {
                                        // let user goto the app detail
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                        startActivity(intent);
                                    }
                                })
                                .show();
                    }
                }
            }
        });
    }

    /**
     * Takes a View so it can serve as a layout click handler; it only opens the drawer.
     */
    public void storeFilter(View view) {
        drawerLayout.openDrawer();
    }

    /**
     * Empties the filter's product types and the store list. applyStores then shows the "none"
     * title, clears the markers and empties the adapter, while storeBounds keeps its last value.
     */
    void resetList() {
        applyProductFilter(new ArrayList<StoreProductType>());
        stores.clear();
        showStores(stores);
        showSearchHeader();
    }

    /**
     * Empty-list state: the drawer is locked, its title is shown in header mode, and search
     * replaces the filter button.
     */
    void showSearchHeader() {
        drawerLayout.setDragEnabled(false);
        drawerLayout.setTitleShown(true);
        drawerLayout.showHeaderMode();
        headerHolder.searchButton.setVisibility(View.VISIBLE);
        headerHolder.filterButton.setVisibility(View.GONE);
    }

    /**
     * Non-empty state: dragging is allowed, list mode is shown, and the filter button replaces
     * search.
     */
    void showFilterHeader() {
        drawerLayout.setDragEnabled(true);
        drawerLayout.setTitleShown(false);
        drawerLayout.showListMode();
        headerHolder.searchButton.setVisibility(View.GONE);
        headerHolder.filterButton.setVisibility(View.VISIBLE);
    }

    /**
     * Load nearby stores.
     */
    void fetchNearStores(double longitude, double latitude) {
        // The result goes through StoreListSubscriber, which replaces the stores list and picks
        // the header mode by count.
        StoreBiz biz = new StoreBiz(this);
        biz.getNearStores(longitude, latitude).subscribe(new StoreListSubscriber(true));
    }

    /**
     * ids is a comma-separated list; onReceiveLocation builds it from the intent extra by turning
     * underscores into commas.
     */
    void fetchStoresByIds(double longitude, double latitude, String ids) {
        StoreBiz biz = new StoreBiz(this);
        biz.getStoresByIds(longitude, latitude, ids).subscribe(new StoreListSubscriber(true));
    }

    /**
     * Load store list by specified area id.
     */
    void fetchStoresByArea(String provinceId, String cityId, String districtId, String productTypes) {
        // City and district ids may be null when only a broader level is chosen. Without a
        // position, 0.0 is sent for both coordinates.
        StoreBiz biz = new StoreBiz(this);
        LogUtil.debug("NearStoreActivity", "Provice --" + provinceId + "city--" + cityId + " district---" + districtId);
        biz.getStoresByArea(provinceId, cityId, districtId, myLocation == null ? 0.0 : myLocation.getLongitude(), myLocation == null ? 0.0 : myLocation.getLatitude(), productTypes).subscribe(new StoreListSubscriber(false));
    }

    /**
     * Draws the 1-based index as white 18 sp text on the bg_location drawable, inside a 36 dp
     * square TextView that is never attached to a window. The view is measured and laid out by
     * hand and then snapshotted into the marker icon, so the third store gets a marker reading
     * "3".
     */
    void addStoreMarker(Store store, int index) {
        TextView textView = new TextView(this);
        textView.setText(String.valueOf(index));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(0, (int) DensityUtil.dpToPx(this, 2), 0, 0);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_location));
        textView.measure(
                View.MeasureSpec.makeMeasureSpec((int) DensityUtil.dpToPx(this, 36), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) DensityUtil.dpToPx(this, 36), View.MeasureSpec.EXACTLY));
        // The drawing cache takes the view's laid-out size, so without this layout call the
        // snapshot would have no size.
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        // convert to bitmap
        textView.buildDrawingCache();
        Bitmap bitmap = textView.getDrawingCache();
        // make image icon
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        MarkerOptions markerOptions = new MarkerOptions().position(store.getLocation()).icon(bitmapDescriptor);
        markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
        // Each new marker grows in as it appears and is also kept in markers.
        Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
        markers.add(marker);
    }

    /**
     * Bounds are built from every store location, but they replace storeBounds only for a
     * non-empty list.
     */
    void showStores(List<Store> storeList) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Store store : storeList) {
            builder.include(store.getLocation());
        }
        if (storeList.size() > 0) {
            storeBounds = builder.build();
        }
        applyStores(storeList);
    }

    /**
     * Apply product types for store filtering.
     */
    void applyProductFilter(List<StoreProductType> scopeList) {
        // The filter panel shows exactly the types given, so an empty list clears its choices.
        StoreFilterPanel storeFilter = storeAdapter.getFilterPanel();
        storeFilter.setProductTypes(scopeList);
    }

    /**
     * Clear the map and add markers after a short delay.
     */
    void addMarkers(List<Store> storeList) {
        // Every overlay on the map is removed, including any drawn by earlier calls, and markers
        // an earlier call has still to add are dropped. The new markers are added 500 ms later on
        // the main thread.
        baiduMap.clear();
        markerHandler.removeCallbacksAndMessages(null);
        // the stores as they are now: the list passed may be refilled within the 500 ms
        final List<Store> shownStores = new ArrayList<>(storeList);
        markerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < shownStores.size(); i++) {
                    // Labels start at 1 and follow the order of the list passed to addMarkers.
                    addStoreMarker(shownStores.get(i), i + 1);
                }
            }
        }, 500);
    }

    @Override
    public void onFitMapClick() {
        // Fits the stores without the device position; onFitMapTap does the same.
        fitMapToStores(false);
    }

    /**
     * Scroll the list back to top.
     */
    @Override
    public void onListTopClick() {
        // Scrolls the drawer list to its first row and records the action with the tracker.
        storeList.smoothScrollToPosition(0);
        Tracker.trackListTop();
    }

    @Override
    public void onFitMapTap() {
        fitMapToStores(false);
    }

    /**
     * on drag top value changes
     */
    @Override
    public void onDragOffset(int top) {
        // top is the drawer's top edge in pixels; progress is derived from it against the middle
        // position.
        updateHeaderByOffset(top);
    }

    /**
     * Callers check that myLocation is set first. Zoom 15 is closer than the zoom 13 used after a
     * new position.
     */
    private void moveToMyLocation() {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(new LatLng(myLocation.getLatitude(), myLocation.getLongitude())).zoom(15);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * Works in two steps. First the map's screen focus point moves: when the drawer rests at its
     * middle it goes to a quarter of the map height, so the stores land in the part above the
     * drawer. Then the camera animates to the store bounds, padded by 0.01 degrees on each side
     * and fitted into the full width and half the height. For example, latitudes 31.20 to 31.25
     * become 31.19 to 31.26. With includeMe and a position, the device point is added to the
     * bounds.
     */
    private void fitMapToStores(boolean includeMe) {
        if (storeBounds != null) {
            Point mapFocusCenter;
            if (drawerLayout.getStatus() == BottomDrawerLayout.DrawerStatus.Middle) {
                mapFocusCenter = new Point(mapView.getWidth() / 2, mapView.getHeight() / 4);
            } else {
                mapFocusCenter = new Point(mapView.getWidth() / 2, mapView.getHeight() / 2);
            }
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.targetScreen(mapFocusCenter);
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

            LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
            double outerSpace = 0.01;
            boundBuilder.include(new LatLng(storeBounds.southwest.latitude - outerSpace, storeBounds.southwest.longitude - outerSpace));
            boundBuilder.include(new LatLng(storeBounds.northeast.latitude + outerSpace, storeBounds.northeast.longitude + outerSpace));
            if (includeMe && myLocation != null) {
                boundBuilder.include(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
            }
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(boundBuilder.build(), mapView.getWidth(), mapView.getHeight() / 2));
        }
    }

    void updateHeaderByOffset(int top) {
        if (top <= drawerLayout.getMiddleTop()) {
            // For example, with middleTop 800, statusBarOffset 60 and top 430: (800 − 430) / (800
            // − 60) = 370 / 740 = 0.5. At top = statusBarOffset the progress is 1.
            headerProgress = ((float) (drawerLayout.getMiddleTop() - top)) / (drawerLayout.getMiddleTop() - statusBarOffset);
            // The status bar blends from the resting argb(0x99, 0, 0, 0) used in the else branch
            // toward opaque 0x2c, 0xb9, 0xe7, the same colour updateHeader gives the drag content.
            // At 0.5 this is argb(204, 22, 93, 116).
            applyStatusBarColor(Color.argb(0x99 + Math.round(0x66 * headerProgress), Math.round(44 * headerProgress), Math.round(185 * headerProgress), Math.round(231 * headerProgress)));
            ((ViewGroup.MarginLayoutParams)topLayout.getLayoutParams()).setMargins(0, statusBarOffset - Math.round((statusBarOffset + topLayout.getHeight()) * headerProgress), 0, 0);
        } else {
            // At or below the middle position, everything returns to rest: progress 0, translucent
            // black status bar and the top bar at its resting margin.
            headerProgress = 0;
            applyStatusBarColor(Color.argb(0x99, 0, 0, 0));
            ((ViewGroup.MarginLayoutParams)topLayout.getLayoutParams()).setMargins(0, statusBarOffset, 0, 0);
        }
        // The same progress drives the header, the footer, the top bar's alpha and the adapter.
        headerHolder.updateHeader(headerProgress);
        locationHolder.updateFooter(headerProgress);
        topLayout.setAlpha(1.0f - headerProgress);
        storeAdapter.setScrollPercent(headerProgress);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Widths are only known after layout; read during onCreate, this would still be 0.
        titleWidth = headerHolder.titleView.getWidth();
    }

    @Override
    public void onStoreClick(Store store) {
        // The store and myLocation (null before the first position) go to the detail screen;
        // request code 1 is matched in onActivityResult.
        Intent intent = new Intent();
        intent.setClass(this, StoreDetailActivity.class);
        intent.putExtra("com.draratro.store.china.INTENT_STORE", store);
        intent.putExtra("com.draratro.store.china.INTENT_MLOC", myLocation);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted as long as data is present; the store sent back is handed to
        // the adapter's updateStore.
        if (requestCode == 1 && data != null) {
            Store store = (Store) data.getSerializableExtra("com.draratro.store.china.INTENT_STORE");
            storeAdapter.updateStore(store);
        }
    }

    /**
     * show city picker.
     */
    @Override
    public void showCityPicker() {
        // Provinces load only on the first call and then come from provinceData. The loading
        // dialog shows when the request starts and is dismissed on error or on load.
        if (provinceData != null) {
            showCityPickerDialog();
        } else {
            StoreBiz provinceBiz = new StoreBiz(this);
            AppInit appInit = AppConfig.getInstance().getAppInit();
            if (appInit != null) {
                // Default path, used when the app init data has no area path.
                String path = "dealero2o/app/master/province";
                if (!StringUtils.isEmpty(appInit.getArea_path())) {
                    path = appInit.getArea_path();
                }
                provinceBiz.getProvinces(path).subscribe(new ApiSubscriber() {

                    @Override
                    public void onNext(Object o) {
                        onProvinceLoaded((ProvinceJson)o);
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

                    public void onProvinceLoaded(ProvinceJson result) {
                        provinceData = result;
                        loadingDialog.dismiss();
                        showCityPickerDialog();

                    }
                });
            } else {
                // Without app init data, no request is made; a toast is shown instead.
                ToastUtils.show(getString(R.string.nearstore_cityreslost));
            }
        }
    }

    void showCityPickerDialog() {
        // The dialog is built once, so it keeps the myLocation held at that moment, null if there
        // was no position yet.
        if (cityPicker == null) {
            cityPicker = new CityPickerDialog(this, provinceData.getResultData(), myLocation);
        }
        cityPicker.show();
    }

    @Override
    public void onAddressPicked(AddressItem province, AddressItem city, AddressItem county, AddressItem street) {
        String trackStr = null;
        if (county != null && county.getId() != null) {
            currentArea = county.getName();
            storeAdapter.getFilterPanel().setAreaText(city.getName() + county.getName());
            trackStr = province.getName() + " " + city.getName() + " " + county.getName();
        }else if (city != null && city.getId() != null){
            currentArea = city.getName();
            storeAdapter.getFilterPanel().setAreaText(city.getName());
            trackStr = province.getName() + " " + city.getName();
        }else if (province != null && province.getId() != null){
            currentArea = province.getName();
            storeAdapter.getFilterPanel().setAreaText(province.getName());
            trackStr = province.getName();
        }else{
            currentArea = getString(R.string.unknow);
            storeAdapter.getFilterPanel().setAreaText(getString(R.string.unknow));
        }
        if (trackStr != null) {
            Tracker.trackArea(trackStr);
        }
        // City and county ids are passed null-safely; product types are left null for an area
        // pick.
        fetchStoresByArea(province.getId(), city == null ? null : city.getId() == null ? null : city.getId(), county == null ? null : county.getId() == null ? null : county.getId(), null);
    }

    @Override
    public void onProductTypeChanged(StoreProductType productType) {
        // check all enable product type
        final List<StoreProductType> productTypes = new ArrayList<>();
        // Disabled types are removed from a copy, so the panel's own list is not changed while it
        // is iterated.
        productTypes.addAll(storeAdapter.getFilterPanel().getProductTypes());
        for (StoreProductType type : storeAdapter.getFilterPanel().getProductTypes()) {
            if (!type.isEnable()) {
                productTypes.remove(type);
            }
        }
        // apply stores with selected product type
        // async, collect match stores to this default list. A copy is filtered, as a store load may
        // refill stores on the main thread meanwhile.
        Observable.from(new ArrayList<>(stores)).filter(new Func1() {
            @Override
            public Object call(Object o) {
                return hasProductType((Store)o);
            }

            /**
             * has any of the product types.
             */
            public Boolean hasProductType(Store store) {
                if (store.getList() != null) {
                    for(StoreProductType type: store.getList()) {
                        if (productTypes.contains(type)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PermissionSubscriber() {
            // Fresh for each filter run; the matches reach applyStores only in onCompleted, so the
            // map and list change once rather than store by store.
            List<Store> collected = new ArrayList<>();

            @Override
            public void onNext(Object o) {
                collect((Store)o);
            }

            @Override
            public void onCompleted() {
                applyStores(collected);
            }

            public void collect(Store store){
                collected.add(store);
            }
        });
    }

    /**
     * Show the stores in the header count, on the map and in the list.
     */
    void applyStores(List<Store> storeList){
        // storeBounds is left alone here, so after filtering, fitting still covers every loaded
        // store.
        headerHolder.setStoreCount(nearLabel, storeList.size());
        addMarkers(storeList);
        storeAdapter.setStores(storeList);
    }

    public void toMark(View view) {
        // Opens a fixed web page through WebPageBuilder.
        new WebPageBuilder("http://www.store.example/shoplist/shopping.htm").open(this);
    }

    /**
     * Shared by the near, id and area queries. Callers pass true for near and id loads and false
     * for area loads.
     */
    class StoreListSubscriber extends ApiSubscriber {

        boolean showNumber;

        StoreListSubscriber(boolean showNumber) {
            this.showNumber = showNumber;
        }

        @Override
        public void onNext(Object o) {
            onStoreListLoaded((StoreListJson)o);
        }

        @Override
        public void onStart() {
            super.onStart();
            // The loading dialog appears when the subscription starts and is dismissed on error or
            // on load.
            loadingDialog.show();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // show alert message and retry.
            loadingDialog.dismiss();
            // On failure the list is emptied first, so the map and drawer never show stale stores
            // next to the error.
            resetList();
            if (noDataLoaded) {
                // Not cancelable, so the user must choose retry or exit.
                new AlertDialogBuilder(NearStoreActivity.this)
                        .setTitle(getString(R.string.tips))
                        .setMessage(getString(R.string.net_error))
                        .setPositiveButton(getString(R.string.retry))
                        .setNegativeButton(getString(R.string.exit))
                        .setCancelable(false)
                        .setNegativeListener(new DialogActions.DialogClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, View v) {
                                finish();
                            }
                        })
                        .setPositiveListener(new DialogActions.DialogClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, View v) {
                                // Retry goes back through locating. With a client present, it
                                // restarts it, and the next position repeats the query chosen from
                                // the intent, even if the failed load was an area pick.
                                noDataLoaded = true;
                                startLocating();
                            }
                        })
                        .show();
            }
        }

        public void onStoreListLoaded(StoreListJson storeListJson) {
            // Cleared before anything else, so later errors and denials no longer raise dialogs.
            noDataLoaded = false;
            loadingDialog.dismiss();
            stores.clear();
            // A null result counts as an empty list.
            if (storeListJson.getResultData() != null) {
                stores.addAll(storeListJson.getResultData());
            }
            //set scope list
            applyProductFilter(storeListJson.getScopeList());
            showStores(stores);
            if (stores.size() > 0) {
                showFilterHeader();
            } else {
                showSearchHeader();
            }
        }
    }

    /**
     * Holds the drawer header views and animates them from the drag progress.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        ImageView filterButton;
        TextView searchButton;
        TextView titleView;
        View pointView;
        View titleBackView;
        View dividerView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            pointView = itemView.findViewById(R.id.point);
            titleView = (TextView) itemView.findViewById(R.id.drag_title);
            // set default number
            titleView.setText(String.format(getString(R.string.near_store_none), nearLabel));
            // Looked up in the whole activity layout rather than in itemView.
            titleBackView = findViewById(R.id.titleBack);
            dividerView = itemView.findViewById(R.id.divider);
            dragContentView = itemView.findViewById(R.id.dragContent);
            // Resting margins and paddings are captured once, so updateHeader always works from
            // fixed bases instead of compounding its own changes.
            pointTopMargin = ((ViewGroup.MarginLayoutParams) pointView.getLayoutParams()).topMargin;
            titleBottomPadding = titleView.getPaddingBottom();
            titleTopPadding = titleView.getPaddingTop();
            titleLeftMargin = ((ViewGroup.MarginLayoutParams) titleView.getLayoutParams()).leftMargin;
            titleBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayout.collapse(true);
                }
            });
            filterButton = (ImageView) itemView.findViewById(R.id.store_filter);
            searchButton = (TextView) itemView.findViewById(R.id.store_search);
        }

        View dragContentView;
        int pointTopMargin;
        int titleBottomPadding;
        int titleTopPadding;
        int titleLeftMargin;

        /**
         * percent runs from 0 to 1. The point slides up by its margin plus height and fades, and
         * half that distance goes to the title's top and bottom padding. For example, with margin
         * 10, height 20 and percent 0.5: dMargin 15, point margin −5, paddings +7 each after
         * integer division.
         */
        void updateHeader(float percent) {
            pointView.setAlpha(1.0f - percent);
            ViewGroup.MarginLayoutParams pointParams = (ViewGroup.MarginLayoutParams) pointView.getLayoutParams();
            int dMargin = Math.round((pointTopMargin + pointView.getHeight()) * percent);
            pointParams.setMargins(0, pointTopMargin - dMargin, 0, 0);
            titleView.setPadding(titleView.getPaddingLeft(), titleTopPadding + dMargin / 2, titleView.getPaddingRight(), titleBottomPadding + dMargin / 2);
            // Background fades in toward the same blue the status bar reaches, while the title
            // text goes from black to white.
            dragContentView.setBackgroundColor(Color.argb(Math.round(255 * percent), 0x2c, 0xb9, 0xe7));
            int color = Math.round(255 * percent);
            titleView.setTextColor(Color.rgb(color, color, color));
            ((ViewGroup.MarginLayoutParams) titleBackView.getLayoutParams()).setMargins(-titleBackView.getWidth() + Math.round(titleBackView.getWidth() * percent), 0, 0, 0);
            ((ViewGroup.MarginLayoutParams) titleView.getLayoutParams()).setMargins(Math.round((titleLeftMargin + (itemView.getWidth() - titleWidth) * percent / 2)), 0, 0, 0);
            filterButton.setAlpha(1.0f - percent);
            searchButton.setAlpha(1.0f - percent);
        }

        /**
         * Show the store count in the title, or the "none" text when there is no store.
         */
        public void setStoreCount(String storeNumberPrefix, int number) {
            // The title shows the prefix with the count, or the "none" text with the prefix when
            // the count is 0 or less.
            if (number > 0) {
                NearStoreActivity.this.headerHolder.titleView.setText(String.format(getString(R.string.near_store_number), storeNumberPrefix, String.valueOf(number)));
            } else {
                // no store.
                NearStoreActivity.this.headerHolder.titleView.setText(String.format(getString(R.string.near_store_none), storeNumberPrefix));
            }
        }
    }


    /**
     * Wraps the controls above the drawer: the locate button and the zoom controls.
     */
    class LocationViewHolder extends RecyclerView.ViewHolder {

        public LocationViewHolder(View itemView) {
            super(itemView);
            locView = itemView.findViewById(R.id.loc);
            zoomControlView = itemView.findViewById(R.id.llZoomControl);
        }

        View locView;
        View zoomControlView;

        void updateFooter(float percent) {
            // Fades twice as fast as the header: alpha 0.5 at progress 0.25 and fully gone from
            // 0.5 onward.
            float fadeRatio = percent * 2;
            if (fadeRatio > 1) {
                fadeRatio = 1;
            }
            locView.setAlpha(1.0f - fadeRatio);
            zoomControlView.setAlpha(1.0f - fadeRatio);
        }
    }

    public class LocationReceiver implements BDLocationListener {

        /**
         * City plus district when a district is present; otherwise the first non-empty of city,
         * province and country, then the unknown string.
         */
        private String buildAreaText(BDLocation location){
            return !StringUtils.isEmpty(location.getDistrict()) ? location.getCity() + location.getDistrict():
                   (!StringUtils.isEmpty(location.getCity()) ? location.getCity(): (!StringUtils.isEmpty(location.getProvince()) ? location.getProvince():(!StringUtils.isEmpty(location.getCountry()) ? location.getCountry(): getString(R.string.unknow))));
        }

        /**
         * Street plus number, number alone or street alone, then the broader levels from district
         * to country, then the unknown string.
         */
        private String buildAddressText(BDLocation location){
            if (!StringUtils.isEmpty(location.getStreetNumber())) {
                if (!StringUtils.isEmpty(location.getStreet())) {
                    return location.getStreet() + location.getStreetNumber();
                }else{
                    return location.getStreetNumber();
                }
            } else if (!StringUtils.isEmpty(location.getStreet())) {
                return location.getStreet();
            } else if (!StringUtils.isEmpty(location.getDistrict())) {
                return location.getDistrict();
            } else if (!StringUtils.isEmpty(location.getCity())) {
                return location.getCity();
            } else if (!StringUtils.isEmpty(location.getProvince())) {
                return location.getProvince();
            } else if (!StringUtils.isEmpty(location.getCountry())) {
                return location.getCountry();
            } else {
                return getString(R.string.unknow);
            }
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // get current location and search stores
            if (location == null || mapView == null) {
                //mapView 销毁后不在处理新接收的位置
                return;
            } else if (location.getLocType() == BDLocation.TypeNetWorkException || location.getLocType() == BDLocation.TypeServerError ||
                    location.getLocType() == BDLocation.TypeCriteriaException) {
                locationClient.stop();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Tracker.trackUserAddress("");
                ToastUtils.show(getString(R.string.maplocation_noreceivelocation));
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            // show user location
            baiduMap.setMyLocationData(locData);
            // stop location
            locationClient.stop();
            myLocation = location;
            String userAddr = "";
            // Null parts are skipped. Province P, a null city and district D give "P D"; an empty
            // part still adds a space.
            if (myLocation.getProvince() != null) {
                userAddr += myLocation.getProvince();
            }
            if (myLocation.getCity() != null) {
                userAddr += " " + myLocation.getCity();
            }
            if (myLocation.getDistrict() != null) {
                userAddr += " " + myLocation.getDistrict();
            }
            Tracker.trackUserAddress(userAddr);

            StoreFilterPanel storeFilter = storeAdapter.getFilterPanel();
            storeFilter.setAddressText(buildAddressText(location));
            // The filter panel shows the street-level address and the broader area of this
            // position.
            storeFilter.setAreaText(buildAreaText(location));
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(new LatLng(myLocation.getLatitude(), myLocation.getLongitude())).zoom(13);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            // Intent extras decide the query: store ids first, then a province id, otherwise
            // stores near the position. Ids and product types turn underscores into commas, so
            // "a_b" becomes "a,b"; an empty product type extra is sent as null.
            if (!StringUtils.isEmpty(getIntent().getStringExtra("com.draratro.store.china.INTENT_STORE_ID"))){
                String storeID = getIntent().getStringExtra("com.draratro.store.china.INTENT_STORE_ID").replace("_",",");
                LogUtil.debug("NearStoreActivity", "storeID"+ storeID);
                fetchStoresByIds(myLocation.getLongitude(), myLocation.getLatitude(), getIntent().getStringExtra("com.draratro.store.china.INTENT_STORE_ID").replace("_",","));
            } else if (!StringUtils.isEmpty(getIntent().getStringExtra("com.draratro.store.china.INTENT_PROVICE_ID"))) {
                fetchStoresByArea(getIntent().getStringExtra("com.draratro.store.china.INTENT_PROVICE_ID"), getIntent().getStringExtra("com.draratro.store.china.INTENT_CITY_ID"), getIntent().getStringExtra("com.draratro.store.china.INTENT_DIStTRICT_ID"), StringUtils.isEmpty(getIntent().getStringExtra("com.draratro.store.china.INTENT_PRODUCT_TYPE")) ? null : getIntent().getStringExtra("com.draratro.store.china.INTENT_PRODUCT_TYPE").replace("_",","));
            } else {
                fetchNearStores(myLocation.getLongitude(), myLocation.getLatitude());
            }
        }
    }

    @Override
    protected void onPause() {
        // The map view is paused and resumed along with the activity.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The client exists only if permission was granted at some point.
        if (locationClient != null) {
            locationClient.stop();
        }
        baiduMap.setMyLocationEnabled(false);
        // Nulling mapView after destroying it makes any later position return early in
        // onReceiveLocation.
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

}
