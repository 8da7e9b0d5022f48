/*
 * Shows a route on a Baidu map from the device's current position to one store, and hands
 * navigation off to an installed map app. Opening the screen runs a readiness chain.
 * routeWhenReady first gets location permission and a fix, then loads the store by id if only an
 * id was passed, and then planRoute issues a driving, transit or walking search for the chosen
 * tab. Results come back through the OnGetRoutePlanResultListener callbacks, which draw an
 * overlay, fit the camera and fill in the tab's travel time. Fields such as currentLocation,
 * store, routeTypeId, currentRoute and stepIndex carry state between these callbacks, the step
 * buttons and the navigation hand-off.
 */
package com.draratro.store.china.ui.activity.dealersearch;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteLine;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.draratro.store.china.R;
import com.draratro.store.china.analytics.Tracker;
import com.draratro.store.china.rx.subscriber.ApiSubscriber;
import com.draratro.store.china.rx.subscriber.PermissionSubscriber;
import com.draratro.store.china.bean.dealersearch.Store;
import com.draratro.store.china.biz.store.StoreBiz;
import com.draratro.store.china.lib.network.PermissionRequestCode;
import com.draratro.store.china.lib.util.ToastUtils;
import com.draratro.store.china.ui.activity.BaseActivity;
import com.draratro.store.china.ui.activity.dealersearch.overlay.BikingRouteOverlay;
import com.draratro.store.china.ui.activity.dealersearch.overlay.DrivingRouteOverlay;
import com.draratro.store.china.ui.activity.dealersearch.overlay.MassTransitRouteOverlay;
import com.draratro.store.china.ui.activity.dealersearch.overlay.RouteOverlay;
import com.draratro.store.china.ui.activity.dealersearch.overlay.TransitRouteOverlay;
import com.draratro.store.china.ui.activity.dealersearch.overlay.WalkingRouteOverlay;
import com.draratro.store.china.ui.dialog.AlertDialogBuilder;
import com.draratro.store.china.ui.dialog.DialogActions;
import com.draratro.store.china.ui.utils.DialogUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the click listener for the three mode tabs, so every tab tap goes through
 * routeWhenReady rather than straight to a search.
 */
public class RoutePlanActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {

    /**
     * These are the step buttons used by nodeClick. planRoute hides them, and in this class they
     * become visible again only after a line is picked in TransitRouteDialog.
     */
    Button preButton = null;
    Button nextButton = null;
    /**
     * Index of the route step whose popup is shown, where -1 means none yet. From -1, the first
     * next tap moves to step 0 and a pre tap is ignored. Every route result handler that finds no
     * error resets it to -1.
     */
    int stepIndex = -1;
    /**
     * Holds the first line of a driving, transit or walking result, or the line chosen in the
     * biking dialog; planRoute sets it back to null before each search.
     */
    RouteLine currentRoute = null;//当前路线，可在点击上一条、下一条按钮时调用
    /**
     * The line picked from the mass-transit dialog; nodeClick walks its nested step lists when
     * routeMode is 0.
     */
    MassTransitRouteLine currentMassTransitRoute = null;
    /**
     * The overlay currently drawn, kept so changeRouteIcon can remove and re-add it; each result
     * handler that draws a route replaces it.
     */
    RouteOverlay routeOverlay = null;
    /**
     * Read by the marker subclasses' getStartIcon and getEndIcon on every call, and flipped by
     * changeRouteIcon.
     */
    boolean customIcon = false;
    private TextView popupView = null;
    MapView mapView = null;
    BaiduMap baiduMap = null;
    String storeId;
    Store store;

    /**
     * Set from the first usable fix in LocationReceiver. routeWhenReady treats null as no location
     * yet, and the search, bounds and navigation code read its coordinates and city.
     */
    BDLocation currentLocation;
    LocationClient locationClient;
    /**
     * One listener instance, registered on the LocationClient that requestLocationPermission
     * creates.
     */
    LocationReceiver locationReceiver = new LocationReceiver();
    RoutePlanSearch routePlanSearch = null;

    WalkingRouteResult walkingResult = null;
    /**
     * Kept in a field so the dialog callback in onGetBikingRouteResult can look up the chosen line
     * after the handler has returned.
     */
    BikingRouteResult bikingResult = null;
    TransitRouteResult transitResult = null;
    DrivingRouteResult drivingResult = null;
    /**
     * Kept for the mass-transit dialog callback and for nodeClick, which compares its origin and
     * destination city ids.
     */
    MassTransitRouteResult massTransitResult = null;

    /**
     * planRoute sets this to 1 for driving, 2 for transit and 3 for walking. nodeClick takes its
     * single-route branch for any value other than 0 and -1, and its mass-transit branch for 0.
     */
    int routeMode = -1;

    TextView roadIndicatorText;

    /**
     * Rebuilt by initMapCalls each time the navigation sheet opens. The sheet items follow this
     * list's order, so a tapped position maps straight back to an entry.
     */
    final List<MapNavigationApp> mapCalls = new ArrayList<>();
    TextView locationNameText;
    TextView locationAddressText;
    Dialog loadingDialog;

    /**
     * Tab id of the last planned mode, starting on the driving tab. The MapNavigationApp
     * implementations read it to pick the travel mode they pass on.
     */
    int routeTypeId = R.id.rlRouteTexi;
    RelativeLayout texiLayout;
    RelativeLayout busLayout;
    RelativeLayout walkLayout;

    ImageView texiIcon;
    ImageView busIcon;
    ImageView walkIcon;

    TextView walkTimeText;
    TextView busTimeText;
    TextView texiTimeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routeplan);
        // Both the store object and the store id arrive as extras. With neither there is nothing
        // to route to, so the activity finishes. When only the id came, the tracking event fires
        // later in loadStore instead of here.
        this.store = (Store)getIntent().getSerializableExtra("com.draratro.store.china.INTENT_STORE");
        this.storeId = getIntent().getStringExtra("com.draratro.store.china.INTENT_STORE_ID");

        // initViews runs before the extras are checked because routeWhenReady, reached from
        // onStart, uses the map, the dialog and the tab views it sets up.
        initViews();

        if (this.storeId == null && store == null) {
            finish();
        } else if (this.store != null) {
            Tracker.trackRoutePlan(store.getName());
        }
    }



    @Override
    protected void onStart() {
        super.onStart();
        // locationClient is created only once permission is granted, so null marks a start before
        // that grant; once a client exists, later restarts do not plan again. The driving tab is
        // the default.
        if (locationClient == null) { //first start ,go to plan
            routeWhenReady(R.id.rlRouteTexi);
        }
    }

    /**
     * Looks up the tabs and the map, hides the step buttons, and registers this activity as the
     * map-click and route-search listener, so every search result lands in the onGet...Result
     * methods below.
     */
    private void initViews() {

        // The one loading dialog is shared: loadStore, planRoute and requestLocationPermission
        // show it, and the result and location callbacks dismiss it.
        this.loadingDialog = DialogUtils.createLoadingDialog(this, false);

        texiLayout = (RelativeLayout) findViewById(R.id.rlRouteTexi);
        busLayout = (RelativeLayout) findViewById(R.id.rlRouteBus);
        walkLayout = (RelativeLayout) findViewById(R.id.rlRouteWalk);

        texiLayout.setOnClickListener(this);
        busLayout.setOnClickListener(this);
        walkLayout.setOnClickListener(this);

        texiIcon = (ImageView) findViewById(R.id.ivTexi);
        busIcon = (ImageView) findViewById(R.id.ivBus);
        walkIcon = (ImageView) findViewById(R.id.ivWalk);

        walkTimeText = (TextView) findViewById(R.id.tvWalkTime);
        busTimeText = (TextView) findViewById(R.id.tvBusTime);
        texiTimeText = (TextView) findViewById(R.id.tvTexiTime);

        setTitle("路线规划功能");


        mapView = (MapView) findViewById(R.id.map);
        baiduMap = mapView.getMap();
        preButton = (Button)findViewById(R.id.pre);
        nextButton = (Button)findViewById(R.id.next);
        preButton.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);

        baiduMap.setOnMapClickListener(this);
        // A single search instance serves every mode; onDestroy destroys it.
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);


    }

    /**
     * Gathers what the search needs in a fixed order: location, then store, then the search. Each
     * missing piece is fetched asynchronously, and its callback calls back in here with the
     * driving tab. Example: when opened with only an id, the first call requests permission, the
     * fix calls again and triggers loadStore, and the loaded store calls again and plans a driving
     * route. The tapped modeId is used only when both pieces are already present.
     */
    private void routeWhenReady(int modeId) {
        if (currentLocation == null) {
            requestLocationPermission();
        } else if (store == null) {
            loadStore();
        } else {
            planRoute(modeId);
        }
    }

    /**
     * Fetches the store by storeId, with the loading dialog up from subscription until the result
     * or an error. A null store only dismisses the dialog and leaves the map without a route.
     */
    private void loadStore() {
        StoreBiz biz = new StoreBiz(this);
        biz.getStore(storeId)
                .subscribe(new ApiSubscriber() {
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

                    @Override
                    public void onNext(Object o) {
                        // The subscriber is untyped, so the emitted value is cast to Store here.
                        showStore((Store) o);
                    }

                    public void showStore(Store store) {
                        loadingDialog.dismiss();
                        if (store != null) {
                            RoutePlanActivity.this.store = store;
                            Tracker.trackRoutePlan(RoutePlanActivity.this.store.getName());
                            // currentLocation is already set at this point, because routeWhenReady
                            // reaches loadStore only after a fix, so this call goes straight to
                            // planRoute.
                            routeWhenReady(R.id.rlRouteTexi);
                        }
                    }
                });
    }

    /**
     * Clears mapCalls and refills it, in the order BaiduMapApp, GaodeMapApp, GoogleMapApp,
     * QqMapApp, with each app whose isInstalled check passes.
     */
    private void initMapCalls() {
        mapCalls.clear();
        BaiduMapApp baiduMapCall = new BaiduMapApp();
        GaodeMapApp gaodeMapCall = new GaodeMapApp();
        GoogleMapApp googleMapCall = new GoogleMapApp();
        QqMapApp qqMapCall = new QqMapApp();
        if (baiduMapCall.isInstalled()) {
            mapCalls.add(baiduMapCall);
        }
        if (gaodeMapCall.isInstalled()) {
            mapCalls.add(gaodeMapCall);
        }
        if (googleMapCall.isInstalled()) {
            mapCalls.add(googleMapCall);
        }
        if (qqMapCall.isInstalled()) {
            mapCalls.add(qqMapCall);
        }
    }

    /**
     * Builds an info window from the inflated layout, showing the store name and address at the
     * store location with a y offset of -100. The view is turned into a bitmap, and clicking the
     * window opens the navigation app sheet.
     */
    private void showStoreInfoWindow() {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_navigation, null);

        roadIndicatorText = (TextView) v.findViewById(R.id.tvRoadIndicator);

        locationNameText = (TextView)v.findViewById(R.id.tvLocationName);
        locationAddressText = (TextView)v.findViewById(R.id.tvLocationAddress);

        locationNameText.setText(store.getName());
        locationAddressText.setText(store.getAddress());

        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                showNavigationApps();
            }
        };
        InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(v), store.getLocation(), -100, listener);
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * Lists the installed navigation apps in an action sheet; with none installed, only a toast is
     * shown. The list is rebuilt just before the labels are taken from it, so a sheet position
     * always indexes the current mapCalls.
     */
    private void showNavigationApps() {
        initMapCalls();
        if (mapCalls.size() > 0) {
            String[] stringItems = new String[mapCalls.size()];
            for (int i = 0; i < mapCalls.size(); i++) {
                stringItems[i] = mapCalls.get(i).getAppName();
            }
            final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
            dialog.isTitleShow(false).show();

            dialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        String app = "示例商城";
                        String sName = "我的位置";
                        String eName = store.getAddress();
                        // Both points go through CoordinateConverter for every app. The
                        // BaiduMapApp branch below ignores the converted values and uses the raw
                        // location and store coordinates.
                        double[] startCoords = CoordinateConverter.convert(currentLocation.getLatitude(), currentLocation.getLongitude());
                        double[] endCoords = CoordinateConverter.convert(store.getLocation().latitude, store.getLocation().longitude);
                        MapNavigationApp mapCall = mapCalls.get(position);
                        if (mapCall instanceof BaiduMapApp) {
                            // 由于是百度坐标系，不用处理
                            mapCall.navigate(app, sName, eName, currentLocation.getLatitude(), currentLocation.getLongitude(), store.getLatitude(), store.getLongitude());
                        } else {
                            mapCall.navigate(app, sName, eName, startCoords[0], startCoords[1], endCoords[0], endCoords[1]);
                        }
                        Tracker.trackNavigation(store.getName());
                    } catch (Exception e) {
                        ToastUtils.show("调用导航失败");
                        e.printStackTrace();
                    }
                }
            });
        } else {
            ToastUtils.show("没有找到支持导航应用");
        }
    }

    /**
     * Centres the camera on the store with both ends in view by adding a third point that mirrors
     * the current location through the store, so opposite = 2 × store − current. Example: a
     * current latitude of 30.0 and a store at 30.2 give 30.4, so the bounds span 30.0 to 30.4 with
     * the store in the middle. Longitude works the same way.
     */
    private void fitRouteBounds() {
        LatLng oppositeEndNode = new LatLng(
                store.getLocation().latitude - (currentLocation.getLatitude() - store.getLocation().latitude)
                , store.getLocation().longitude - (currentLocation.getLongitude() - store.getLocation().longitude));
        LatLngBounds lngBounds = new LatLngBounds.Builder()
                .include(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()))
                .include(store.getLocation())
                .include(oppositeEndNode)
                .build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(lngBounds));
    }



    /**
     * Starts exactly one search for the driving, bus or walking tab id and records the mode in
     * routeMode. Any other id still clears the map and redraws the store window, but it starts no
     * search and leaves routeMode unchanged. currentLocation and store must both be set, which
     * routeWhenReady ensures before calling this.
     */
    public void planRoute(int modeId) {
        routeTypeId = modeId;
        updateModeTabs(modeId);

        currentRoute = null;
        preButton.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);
        // clear removes the previous overlay and info window, which is why the store window is
        // drawn again right after.
        baiduMap.clear();
        showStoreInfoWindow();
        PlanNode stNode = PlanNode.withLocation(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
        PlanNode enNode = PlanNode.withLocation(store.getLocation());
        // 实际使用中请对起点终点城市进行正确的设定

        if (modeId == R.id.rlRouteTexi) {
            // The matching result callback dismisses this dialog.
            loadingDialog.show();
            routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(stNode).to(enNode));
            routeMode = 1;
        }

        if (modeId == R.id.rlRouteBus) {
            loadingDialog.show();
            // A transit search needs a city. It comes from the fix's address data, which
            // requestLocationPermission asks for with setIsNeedAddress.
            routePlanSearch.transitSearch((new TransitRoutePlanOption())
                    .from(stNode).city(currentLocation.getCity()).to(enNode));
            routeMode = 2;
        }


        if (modeId == R.id.rlRouteWalk) {
            loadingDialog.show();
            routePlanSearch.walkingSearch((new WalkingRoutePlanOption())
                    .from(stNode).to(enNode));
            routeMode = 3;
        }
    }

    /**
     * Moves stepIndex by one for the pre or next button and shows that step's instruction in a
     * popup at its location. A tap out of range, a missing route or an unknown step type returns
     * without changing the map.
     */
    public void nodeClick(View v) {
        LatLng nodeLocation = null;
        String nodeTitle = null;
        Object step = null;

        if ((routeMode != 0 && routeMode != -1)) {    // 非跨城综合交通
            if (currentRoute == null || currentRoute.getAllStep() == null) {
                return;
            }
            // At -1 no step is shown yet, so pre has nothing to go back to, while next proceeds to
            // step 0.
            if (stepIndex == -1 && v.getId() == R.id.pre) {
                return;
            }
            if (v.getId() == R.id.next) {
                // Stops at the last step: with 5 steps, a stepIndex of 4 ignores next.
                if (stepIndex >= currentRoute.getAllStep().size() - 1) {
                    return;
                }
                stepIndex++;
            } else if (v.getId() == R.id.pre) {
                if (stepIndex <= 0) {
                    return;
                }
                // 设置节点索引
                stepIndex--;
            }
            // 获取节结果信息
            step = currentRoute.getAllStep().get(stepIndex);
            // Each SDK step type exposes its entrance and instructions separately, so the cast
            // picks the matching pair. A type not listed leaves nodeLocation null, and the method
            // returns below.
            if (step instanceof DrivingRouteLine.DrivingStep) {
                nodeLocation = ((DrivingRouteLine.DrivingStep) step).getEntrance().getLocation();
                nodeTitle = ((DrivingRouteLine.DrivingStep) step).getInstructions();
            } else if (step instanceof WalkingRouteLine.WalkingStep) {
                nodeLocation = ((WalkingRouteLine.WalkingStep) step).getEntrance().getLocation();
                nodeTitle = ((WalkingRouteLine.WalkingStep) step).getInstructions();
            } else if (step instanceof TransitRouteLine.TransitStep) {
                nodeLocation = ((TransitRouteLine.TransitStep) step).getEntrance().getLocation();
                nodeTitle = ((TransitRouteLine.TransitStep) step).getInstructions();
            } else if (step instanceof BikingRouteLine.BikingStep) {
                nodeLocation = ((BikingRouteLine.BikingStep) step).getEntrance().getLocation();
                nodeTitle = ((BikingRouteLine.BikingStep) step).getInstructions();
            }

        } else if (routeMode == 0) {            // 跨城综合交通
            if (currentMassTransitRoute == null || currentMassTransitRoute.getNewSteps() == null) {
                return;
            }

            if (stepIndex == -1 && v.getId() == R.id.pre) {
                return;
            }
            boolean isSamecity;
            // 判断是否跨城综合交通
            if (massTransitResult.getOrigin().getCityId() == massTransitResult.getDestination().getCityId()) {
                isSamecity = true;
            } else {
                isSamecity = false;
            }

            // Example: cross-city groups of 2 and 3 steps give a size of 5, while a same-city line
            // with 2 outer entries gives a size of 2.
            int size = 0;
            if (isSamecity) {
                size = currentMassTransitRoute.getNewSteps().size();
            } else {
                for (int i = 0; i < currentMassTransitRoute.getNewSteps().size(); i++) {
                    size += currentMassTransitRoute.getNewSteps().get(i).size();
                }
            }

            if (v.getId() == R.id.next) {
                if (stepIndex >= size - 1) {
                    return;
                }
                stepIndex++;
            } else if (v.getId() == R.id.pre) {
                if (stepIndex <= 0) {
                    return;
                }
                stepIndex--;
            }

            if (!isSamecity) {
                // Maps the flat index back to a group and an offset. With group sizes 2 and 3 and
                // stepIndex 3, j=0 gives num 2 and 3−2 is not negative. Then j=1 gives num 5 and k
                // = 3 + 3 − 5 = 1, which is the second step of the second group.
                int num = 0;
                for (int j = 0; j < currentMassTransitRoute.getNewSteps().size(); j++) {
                    num += currentMassTransitRoute.getNewSteps().get(j).size();
                    if (stepIndex - num < 0) {
                        int k = currentMassTransitRoute.getNewSteps().get(j).size() + stepIndex - num;
                        step = currentMassTransitRoute.getNewSteps().get(j).get(k);
                        break;
                    }
                }
            } else {
                step = currentMassTransitRoute.getNewSteps().get(stepIndex).get(0);
            }

            nodeLocation = ((MassTransitRouteLine.TransitStep)step).getStartLocation();
            nodeTitle = ((MassTransitRouteLine.TransitStep)step).getInstructions();
        }

        if (nodeLocation == null || nodeTitle == null) {
            return;
        }

        // 移动节点至中心
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));
        // show popup
        popupView = new TextView(this);
        popupView.setBackgroundResource(R.drawable.popup);
        popupView.setTextColor(Color.BLACK);
        popupView.setText(nodeTitle);
        baiduMap.showInfoWindow(new InfoWindow(popupView, nodeLocation, 0));

    }

    /**
     * Toggles customIcon and re-adds the current overlay so the marker subclasses' icon getters
     * see the new value. Before any route is drawn it does nothing. v must be a Button, since it
     * is cast to set its label. The label offers the opposite of the new state.
     */
    public void changeRouteIcon(View v) {
        if (routeOverlay == null) {
            return;
        }
        if (customIcon) {
            ((Button) v).setText("自定义起终点图标");
            Toast.makeText(this, "将使用系统起终点图标", Toast.LENGTH_SHORT).show();

        } else {
            ((Button) v).setText("系统起终点图标");
            Toast.makeText(this, "将使用自定义起终点图标", Toast.LENGTH_SHORT).show();

        }
        customIcon = !customIcon;
        routeOverlay.removeFromMap();
        routeOverlay.addToMap();
    }

    /**
     * This only forwards to the superclass and restores no route state. A recreated activity
     * starts with a null locationClient, so onStart runs the readiness chain again.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        Log.d("WalkingRouteResult", String.valueOf(result));
        // Every error gets the toast. An ambiguous address (or no result) then returns after
        // dismissing the loading dialog, while any other error falls through to dismiss it.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        }
        if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            loadingDialog.dismiss();
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Reset so the next tap in nodeClick starts from the first step of the new line.
            stepIndex = -1;

            // Only the first returned line is shown; its duration in seconds fills the walking tab
            // through formatDuration.
            if (result.getRouteLines().size() > 0) {
                currentRoute = result.getRouteLines().get(0);

                Log.d("walkroute",currentRoute.getDuration()/3600+"");
                walkTimeText.setText(formatDuration(currentRoute.getDuration()));


                WalkingRouteOverlay overlay = new WalkingMarkers(baiduMap);
                // The overlay becomes the map's marker click listener, so taps on its markers go
                // to it.
                baiduMap.setOnMarkerClickListener(overlay);
                routeOverlay = overlay;
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                // fitRouteBounds reads currentLocation and store, both set before any search was
                // started.
                fitRouteBounds();
            } else {
                Toast.makeText(this, "无可用路线", Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
                return;
            }

        }
        loadingDialog.dismiss();
    }

    /**
     * Same flow as the walking handler, using the first transit line for the bus tab's time and a
     * TransitMarkers overlay.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        }
        if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            loadingDialog.dismiss();
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            stepIndex = -1;
            if (result.getRouteLines().size() > 0) {
                currentRoute = result.getRouteLines().get(0);

                Log.d("busroute",currentRoute.getDuration()/3600+"");
                busTimeText.setText(formatDuration(currentRoute.getDuration()));



                TransitRouteOverlay overlay = new TransitMarkers(baiduMap);
                baiduMap.setOnMarkerClickListener(overlay);
                routeOverlay = overlay;
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                fitRouteBounds();
            } else {
                Toast.makeText(this, "无可用路线", Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
                return;
            }

        }
        loadingDialog.dismiss();
    }

    /**
     * Shows the returned lines in a TransitRouteDialog and draws only the one the user picks. The
     * result is kept in massTransitResult because the pick arrives after this method returns.
     */
    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
             loadingDialog.dismiss();
             return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            massTransitResult = result;
            stepIndex = -1;
            // The MASS_TRANSIT_ROUTE type tells TransitListAdapter how to render these lines.
            TransitRouteDialog myTransitDlg = new TransitRouteDialog(this, result.getRouteLines(), TransitListAdapter.RouteListType.MASS_TRANSIT_ROUTE);
            myTransitDlg.setItemListener(new ItemSelectListener() {
                @Override
                public void onItemSelected(int position) {
                    MassTransitRouteOverlay overlay = new MassTransitMarkers(baiduMap);
                    baiduMap.setOnMarkerClickListener(overlay);
                    routeOverlay = overlay;
                    currentMassTransitRoute = massTransitResult.getRouteLines().get(position);
                    MassTransitRouteLine line = massTransitResult.getRouteLines().get(position);
                    overlay.setData(line);
                    // 判断是否跨城综合交通
                    if (massTransitResult.getOrigin().getCityId() == massTransitResult.getDestination().getCityId()) {
                        overlay.setSameCity(true);
                    } else {
                        overlay.setSameCity(false);
                    }
                    overlay.addToMap();
                    fitRouteBounds();
                }
            });

            myTransitDlg.show();

        }
    }

    /**
     * Same flow as the walking handler for the driving tab. Driving is the mode that the first
     * start and every fix-triggered plan request.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {

        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        }
        if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            loadingDialog.dismiss();
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            stepIndex = -1;

            if (result.getRouteLines().size() > 0) {
                currentRoute = result.getRouteLines().get(0);

                Log.d("texiroute",currentRoute.getDuration()/3600+"");
                texiTimeText.setText(formatDuration(currentRoute.getDuration()));

                DrivingRouteOverlay overlay = new DrivingMarkers(baiduMap);
                routeOverlay = overlay;
                baiduMap.setOnMarkerClickListener(overlay);
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                fitRouteBounds();
            } else {
                Toast.makeText(this, "无可用路线", Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
                return;
            }

        }
        loadingDialog.dismiss();
    }

    /**
     * No indoor search is issued in this class, so this callback is left empty.
     */
    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    /**
     * With more than one line, the user picks from a dialog; a single line is drawn at once, and
     * none gives a toast. In the multi-line case the dialog callback sets currentRoute to the
     * chosen line.
     */
    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        }
        if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            loadingDialog.dismiss();
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            stepIndex = -1;

            if (result.getRouteLines().size() > 1 ) {
                bikingResult = result;
                // The lines are listed with the DRIVING_ROUTE adapter type.
                TransitRouteDialog myTransitDlg = new TransitRouteDialog(this, result.getRouteLines(), TransitListAdapter.RouteListType.DRIVING_ROUTE);
                myTransitDlg.setItemListener(new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        currentRoute = bikingResult.getRouteLines().get(position);
                        BikingRouteOverlay overlay = new BikingMarkers(baiduMap);
                        baiduMap.setOnMarkerClickListener(overlay);
                        routeOverlay = overlay;
                        overlay.setData(bikingResult.getRouteLines().get(position));
                        overlay.addToMap();
                        fitRouteBounds();
                    }
                });

                myTransitDlg.show();
            }
            else if ( result.getRouteLines().size() == 1 ) {
                currentRoute = result.getRouteLines().get(0);
                BikingRouteOverlay overlay = new BikingMarkers(baiduMap);
                routeOverlay = overlay;
                baiduMap.setOnMarkerClickListener(overlay);
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                fitRouteBounds();
            } else {
                Toast.makeText(this, "无可用路线", Toast.LENGTH_SHORT).show();
            }

        }


    }

    /**
     * A tap before location or store is ready starts or continues fetching them rather than
     * searching. Once the chain finishes, it plans driving, not the tapped mode.
     */
    @Override
    public void onClick(View view) {
        routeWhenReady(view.getId());
    }




    /**
     * Callback from TransitRouteDialog with the tapped list position. The position indexes the
     * same route list the dialog was built from.
     */
    interface ItemSelectListener {
        public void onItemSelected(int position);
    }

    /**
     * Highlights the selected tab's time text and icon and resets the other two. Driving and bus
     * use dealer_search_blue with gray_6 for the rest, while walking uses font_blue with black. An
     * id outside the three leaves the tabs as they were.
     */
    private void updateModeTabs(int modeId) {


        switch (modeId) {
            case R.id.rlRouteTexi:
                texiTimeText.setTextColor(getResources().getColor(R.color.dealer_search_blue));
                busTimeText.setTextColor(getResources().getColor(R.color.gray_6));
                walkTimeText.setTextColor(getResources().getColor(R.color.gray_6));

                texiIcon.setImageResource(R.drawable.ic_texi_blue);
                busIcon.setImageResource(R.drawable.ic_bus);
                walkIcon.setImageResource(R.drawable.ic_walking);
                break;
            case R.id.rlRouteBus:
                texiTimeText.setTextColor(getResources().getColor(R.color.gray_6));
                busTimeText.setTextColor(getResources().getColor(R.color.dealer_search_blue));
                walkTimeText.setTextColor(getResources().getColor(R.color.gray_6));

                busIcon.setImageResource(R.drawable.ic_bus_blue);
                walkIcon.setImageResource(R.drawable.ic_walking);
                texiIcon.setImageResource(R.drawable.ic_texi);
                break;
            case R.id.rlRouteWalk:
                texiTimeText.setTextColor(getResources().getColor(R.color.black));
                busTimeText.setTextColor(getResources().getColor(R.color.black));
                walkTimeText.setTextColor(getResources().getColor(R.color.font_blue));

                walkIcon.setImageResource(R.drawable.ic_walking_blue);
                texiIcon.setImageResource(R.drawable.ic_texi);
                busIcon.setImageResource(R.drawable.ic_bus);
                break;

        }
    }



    @Override
    public void onMapClick(LatLng point) {
    }

    /**
     * Returning false leaves the POI tap unhandled here; plain map taps are ignored as well.
     */
    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        return false;
    }

    /**
     * The MapView is paused and resumed along with the activity.
     */
    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();

    }

    /**
     * A location request still pending is stopped. mapView is nulled after it is destroyed, and
     * LocationReceiver checks it, so a late fix does nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stop();
        }
        routePlanSearch.destroy();
        mapView.onDestroy();
        mapView = null;
        BaiduMapNavigation.finish(getApplicationContext());
    }

    /**
     * Returns the custom start and end drawables while customIcon is true and null otherwise. The
     * field is read on each call, which is why changeRouteIcon's remove and re-add picks up a
     * change.
     */
    private class MassTransitMarkers extends MassTransitRouteOverlay {
        public MassTransitMarkers(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartIcon() {
            if (customIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getEndIcon() {
            if (customIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
            }
            return null;
        }
    }

    /**
     * Same icon switch as MassTransitMarkers, for the biking overlay.
     */
    private class BikingMarkers extends BikingRouteOverlay {
        public BikingMarkers(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartIcon() {
            if (customIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getEndIcon() {
            if (customIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
            }
            return null;
        }
    }

    /**
     * Same icon switch as MassTransitMarkers, for the transit overlay.
     */
    private class TransitMarkers extends TransitRouteOverlay {
        public TransitMarkers(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartIcon() {
            if (customIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getEndIcon() {
            if (customIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
            }
            return null;
        }
    }

    /**
     * Same icon switch as MassTransitMarkers, for the walking overlay.
     */
    private class WalkingMarkers extends WalkingRouteOverlay {
        public WalkingMarkers(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartIcon() {
            if (customIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getEndIcon() {
            if (customIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
            }
            return null;
        }
    }

    /**
     * Same icon switch as MassTransitMarkers, for the driving overlay.
     */
    private class DrivingMarkers extends DrivingRouteOverlay {
        public DrivingMarkers(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartIcon() {
            if (customIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getEndIcon() {
            if (customIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
            }
            return null;
        }
    }

    /**
     * Lists route lines and reports the tapped position through itemListener, then shows the step
     * buttons and closes. setItemListener must be called before a list item is tapped.
     */
    class TransitRouteDialog extends Dialog {
        private ListView listView;
        private TransitListAdapter adapter;
        private List<? extends RouteLine> routeLines;
        ItemSelectListener itemListener;

        public TransitRouteDialog(Context context, int theme) {
            // The list constructor passes theme 0 here.
            super(context, theme);
        }

        public TransitRouteDialog(Context context, List<? extends RouteLine> transitRouteLines, TransitListAdapter.RouteListType type) {
            this(context, 0);
            this.routeLines = transitRouteLines;
            this.adapter = new TransitListAdapter(context, this.routeLines, type);
            // The no-title feature has to be requested before onCreate sets the content view, so
            // it is done here in the constructor.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_transit_dialog);

            listView = (ListView) findViewById(R.id.transitList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The listener runs first, so the overlay and current route exist before the
                    // step buttons appear.
                    itemListener.onItemSelected(position);

                    preButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    dismiss();

                }
            });
        }

        public void setItemListener(ItemSelectListener listener) {
            this.itemListener = listener;
        }
    }

    /**
     * Targets one package with a default-category intent. isInstalled passes only if that intent
     * resolves, and navigate reuses the same intent with a route URI.
     */
    class GaodeMapApp implements MapNavigationApp {
        Intent intent = new Intent();

        GaodeMapApp() {
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage("com.autonavi.minimap");
        }

        @Override
        public String getAppName() {
            return "使用高德地图导航";
        }

        public boolean isInstalled() {
            return intent.resolveActivity(getPackageManager()) != null;
        }

        @Override
        public void navigate(final String app, final String sName, final String eName, final double sLat, final double sLon,
                             final double eLat, final double eLon) {
            // Maps the last planned tab to the t parameter: driving gives 2, bus gives 1, and any
            // other tab gives 4.
            int routeType;
            if (routeTypeId == R.id.rlRouteTexi) {
                routeType = 2;
            } else if (routeTypeId == R.id.rlRouteBus) {
                routeType = 1;
            } else {
                routeType = 4;
            }
            intent.setData(Uri.parse("androidamap://route?sourceApplication=" + app
                    + "&slat=" + sLat + "&slon=" + sLon + "&sname=" + sName
                    + "&dlat=" + eLat + "&dlon=" + eLon + "&dname=" + eName
                    + "&dev=0&t=" + routeType + "&showType=0"));
            startActivity(intent);
        }
    }

    /**
     * Resolves against a package alone. navigate fills in a direction URI whose mode follows
     * routeTypeId: driving, transit, or walking for any other tab.
     */
    class BaiduMapApp implements MapNavigationApp {
        Intent intent = new Intent();

        BaiduMapApp() {
            intent.setPackage("com.baidu.BaiduMap");
        }

        @Override
        public String getAppName() {
            return "使用百度地图导航";
        }

        public boolean isInstalled() {
            return intent.resolveActivity(getPackageManager()) != null;
        }

        @Override
        public void navigate(String app, String sName, String eName, final double sLat, final double sLon,
                             final double eLat, final double eLon) {

            NaviParaOption option = new NaviParaOption();
            option.startPoint(new LatLng(sLat, sLon));
            option.endPoint(new LatLng(eLat, eLon));
            String mode;
            if (routeTypeId == R.id.rlRouteTexi) {
                mode = "driving";
            } else if (routeTypeId == R.id.rlRouteBus) {
                mode = "transit";
            } else {
                mode = "walking";
            }
            // Start and end are given as a name plus a lat,lng pair, which showNavigationApps
            // fills with the raw location and store coordinates for this app.
            intent.setData(Uri.parse("baidumap://map/direction?"
                    + "origin=name:" + sName + "|latlng:" + sLat + "," + sLon
                    + "&destination=name:" + eName + "|latlng:" + eLat + "," + eLon
                    + "&mode=" + mode
                    + "&sy=3&index=0&target=1"));
            startActivity(intent);
        }

    }

    /**
     * isInstalled checks an ACTION_VIEW intent limited to the package. navigate builds its own
     * intent with a geo URI placed at the start and querying the end.
     */
    class GoogleMapApp implements MapNavigationApp {
        Intent intent = new Intent();

        GoogleMapApp() {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setPackage("com.google.android.apps.maps");
        }

        @Override
        public String getAppName() {
            return "使用谷歌地图导航";
        }

        public boolean isInstalled() {
            return intent.resolveActivity(getPackageManager()) != null;
        }

        @Override
        public void navigate(String app, String sName, String eName, final double sLat, final double sLon,
                             final double eLat, final double eLon) {

            String uriBegin = "geo:" + sLat + "," + sLon;
            // The query label is the store address, the same value showNavigationApps passes as
            // eName.
            String query = eLat + "," + eLon + "(" + store.getAddress() + ")";
            // Encodes the coordinate pair and the address so they stay within the single q
            // parameter. Uri.encode leaves letters, digits and _-!.~'()* unchanged.
            String encodedQuery = Uri.encode(query);
            // z=16 sets the zoom level of the geo URI.
            String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
            Uri uri = Uri.parse(uriString);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        }

    }

    /**
     * No package is set. Both checks ask whether any activity handles the URI: isInstalled uses
     * the bare map URI, and navigate uses the full route URI and does nothing if that one fails to
     * resolve.
     */
    class QqMapApp implements MapNavigationApp {
        Intent intent = new Intent();

        @Override
        public String getAppName() {
            return "使用腾讯地图导航";
        }

        @Override
        public void navigate(String app, String sName, String eName, final double sLat, final double sLon,
                             final double eLat, final double eLon) throws Exception {
            String baseUrl = "qqmap://map/";
            // All three plan strings are built on every call, and routeTypeId chooses one; each
            // carries a different policy value.
            String drivePlan = "routeplan?type=drive"
                    + "&from=我的位置&fromcoord=" + sLat + "," + sLon
                    + "&to=" + eName + "&tocoord=" + eLat + "," + eLon
                    + "&policy=1";

            String busPlan = "routeplan?type=bus"
                    + "&from=我的位置&fromcoord=" + sLat + "," + sLon
                    + "&to=" + eName + "&tocoord=" + eLat + "," + eLon
                    + "&policy=2";

            String walkPlan = "routeplan?type=walk"
                    + "&from=我的位置&fromcoord=" + sLat + "," + sLon
                    + "&to=" + eName + "&tocoord=" + eLat + "," + eLon
                    + "&policy=3";
            String plan;
            if (routeTypeId == R.id.rlRouteTexi) {
                plan = drivePlan;
            } else if (routeTypeId == R.id.rlRouteBus) {
                plan = busPlan;
            } else {
                plan = walkPlan;
            }
            String tencentUri = baseUrl + plan + "&referer=" + app;
            intent.setData(Uri.parse(tencentUri));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }

        public boolean isInstalled() {
            String baseUrl = "qqmap://map/";//调用普通地图
            intent.setData(Uri.parse(baseUrl));
            return intent.resolveActivity(getPackageManager()) != null;
        }
    }

    /**
     * Each implementation is one entry in the navigation sheet. getAppName gives the label, and
     * navigate takes the app label, the start and end names, then the start and end coordinates.
     * navigate may throw, and showNavigationApps catches it.
     */
    interface MapNavigationApp {
        public String getAppName();

        public void navigate(final String app, final String sName, final String eName, final double sLat, final double sLon,
                             final double eLat, final double eLon) throws Exception;

    }

    /**
     * Formats a duration in seconds: under an hour as whole minutes, otherwise hours plus the
     * remaining minutes. Zero or a negative value gives an empty string. Examples: 300 gives 5
     * with the minutes suffix, 3600 gives 1 with the hours suffix, and 5400 gives 1 hour 30.
     * Leftover seconds are dropped, so 59 gives 0 minutes.
     */
    private String formatDuration(int duration) {
        String timeStr = "";
        if(duration > 0){
            if(duration / 3600 < 1)
                timeStr = duration % 3600 /60 + "分钟";
            else if(duration / 3600 >= 1){
                // An exact number of hours leaves out the minutes part.
                if(duration % 3600 == 0)
                    timeStr = (int) Math.floor(duration / 3600) + "小时";
                else
                    timeStr = (int) Math.floor(duration / 3600) + "小时" + duration % 3600 /60 + "分";
            }
        }
        return timeStr;
    }


    /**
     * The client reports every second, so it is stopped on the first usable fix and on the error
     * types below. This plans the route once per location request. onDestroy stops the client and
     * nulls mapView, so fixes that arrive afterwards are ignored.
     */
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null && mapView != null) {
                // These three location types count as failures: the client is stopped, any loading
                // dialog is closed and a toast is shown, with no retry.
                if (bdLocation.getLocType() == BDLocation.TypeServerError ||
                        bdLocation.getLocType() == BDLocation.TypeNetWorkException ||
                        bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
                    locationClient.stop();
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    ToastUtils.show("未获取到您的位置");
                } else {
                    // Shows the fix as the map's location marker, with its accuracy radius and a
                    // fixed direction of 100.
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(bdLocation.getRadius())
                            .direction(100)
                            .latitude(bdLocation.getLatitude())
                            .longitude(bdLocation.getLongitude()).build();
                    baiduMap.setMyLocationData(locData);

                    locationClient.stop();
                    // currentLocation is set before routeWhenReady so that the location check
                    // passes and the chain moves on to the store or the search.
                    currentLocation = bdLocation;
                    routeWhenReady(R.id.rlRouteTexi);
                }
            }

        }
    }

    /**
     * Requests fine location through RxPermissions. A grant starts location updates with the
     * loading dialog up. A denial shows a dialog whose negative button finishes the activity and
     * whose positive button opens this app's system settings page.
     */
    void requestLocationPermission() {

        RxPermissions.getInstance(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .compose(PermissionRequestCode.DEFAULT_TRANSFORMER)
                .subscribe(new PermissionSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handlePermissionResult((Boolean) o);
                    }

                    public void handlePermissionResult(Boolean granted) {
                        if (granted) {
                            // The first request builds and configures a new client; otherwise the
                            // existing client is started again.
                            if (currentLocation == null) {
                                baiduMap.setMyLocationEnabled(true);
                                locationClient = new LocationClient(RoutePlanActivity.this);
                                locationClient.registerLocationListener(locationReceiver);
                                LocationClientOption option = new LocationClientOption();
                                option.setOpenGps(true);
                                // bd09ll is the Baidu map's own coordinate type, so the fix can
                                // serve directly as the route start point.
                                option.setCoorType("bd09ll");
                                option.setScanSpan(1000);
                                // Address data is needed for currentLocation.getCity() in the
                                // transit search.
                                option.setIsNeedAddress(true);
                                locationClient.setLocOption(option);
                                locationClient.start();
                                loadingDialog.show();
                            } else {
                                locationClient.start();
                                loadingDialog.show();
                            }


                        } else {
                            new AlertDialogBuilder(RoutePlanActivity.this)
                                    .setTitle(getString(R.string.tips))
                                    .setMessage(getString(R.string.require_location))
                                    .setMessageSize(16)
                                    .setNegativeListener(new DialogActions.DialogClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, View targetView) {
                                            finish();
                                        }
                                    })
                                    .setPositiveListener(new DialogActions.DialogClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, View targetView) {
                                            Intent intent = new Intent(
                                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    Uri.parse("package:" + getPackageName()));
                                            // On return from settings, onStart still sees a null
                                            // locationClient and asks for the permission again.
                                            startActivity(intent);
                                        }
                                    })
                                    .show();
                        }
                    }
                });


    }


}
