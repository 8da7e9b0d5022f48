/*
 * Wraps StoreApi for the store screens. The search and detail calls pass the answer through
 * FuncResultData and then the shared RequestHelper transformer. like and sign go only through the
 * transformer, so their results reach the caller as the server sent them. Beside the network
 * calls, two boolean flags per store are kept in a private preferences file; only the save methods
 * here write them, and they are never sent to the server.
 */
package com.draratro.store.china.biz.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.draratro.store.china.bean.dealersearch.LikeResult;
import com.draratro.store.china.bean.dealersearch.ProvinceJson;
import com.draratro.store.china.bean.dealersearch.SignResult;
import com.draratro.store.china.bean.dealersearch.Store;
import com.draratro.store.china.bean.dealersearch.StoreJson;
import com.draratro.store.china.bean.dealersearch.StoreListJson;
import com.draratro.store.china.bean.result.FuncResultData;
import com.draratro.store.china.biz.base.BaseBiz;
import com.draratro.store.china.lib.network.RequestHelper;

import rx.Observable;
import rx.functions.Func1;

/**
 * Store search and store detail calls (near a point, by ids, by area, one store, the area list,
 * like, sign in), and the like and sign-in states kept on this device.
 */
public class StoreBiz extends BaseBiz {

    /**
     * One preferences file holds both kinds of flags, told apart by the "like_" and "sign_" key
     * prefixes.
     */
    private static final String PREFS = "store_state";

    public StoreBiz(Context context) {
        super(context);
    }

    /**
     * Asks BaseBiz for a proxy on every call instead of keeping one in a field.
     */
    private StoreApi api() {
        return getRxGsonApi(StoreApi.class);
    }

    public Observable<StoreListJson> getNearStores(double longitude, double latitude) {
        return api().getNearStores(longitude, latitude)
                .flatMap(new FuncResultData<StoreListJson>())
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    public Observable<StoreListJson> getStoresByIds(double longitude, double latitude, String ids) {
        return api().getStoresByIds(longitude, latitude, ids)
                .flatMap(new FuncResultData<StoreListJson>())
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    /**
     * The stores of a province, narrowed to a city and a county where given; product types are
     * comma-separated ids (null for all).
     */
    public Observable<StoreListJson> getStoresByArea(String provinceId, String cityId, String districtId,
                                                     double longitude, double latitude, String productTypes) {
        return api().getStoresByArea(provinceId, cityId, districtId, longitude, latitude, productTypes)
                .flatMap(new FuncResultData<StoreListJson>())
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    public Observable<ProvinceJson> getProvinces(String path) {
        return api().getProvinces(path)
                .flatMap(new FuncResultData<ProvinceJson>())
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    /**
     * After FuncResultData the wrapper's result data is taken out, so subscribers get the Store
     * itself rather than the wrapper.
     */
    public Observable<Store> getStore(String id) {
        return api().getStore(id)
                .flatMap(new FuncResultData<StoreJson>())
                .map(new Func1<StoreJson, Store>() {
                    @Override
                    public Store call(StoreJson json) {
                        return json.getResultData();
                    }
                })
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    /**
     * Unlike the lookups, this call skips FuncResultData, so the subscriber receives the
     * LikeResult however the server filled it.
     */
    public Observable<LikeResult> likeStore(String storeId, String userId) {
        return api().likeStore(storeId, userId).compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    /**
     * Signs a user in at a store; the server checks the user's position against the store's.
     */
    public Observable<SignResult> sign(String storeId, String bpId, String userName, String storeLongitude,
                                       String storeLatitude, String longitude, String latitude) {
        return api().sign(storeId, bpId, userName, storeLongitude, storeLatitude, longitude, latitude)
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The flag is stored under "like_" plus the id; for store 12 the key is "like_12".
     */
    public void saveLikeState(String storeId, boolean liked) {
        prefs().edit().putBoolean("like_" + storeId, liked).apply();
    }

    /**
     * Returns false when nothing was ever saved for that store.
     */
    public boolean isLiked(String storeId) {
        return prefs().getBoolean("like_" + storeId, false);
    }

    /**
     * The key joins both ids, so store 12 with bpId 7 gives "sign_12_7". Only true is ever
     * written, and no method here removes the flag.
     */
    public void saveSignState(String storeId, String bpId) {
        prefs().edit().putBoolean("sign_" + storeId + "_" + bpId, true).apply();
    }

    public boolean isSigned(String storeId, String bpId) {
        return prefs().getBoolean("sign_" + storeId + "_" + bpId, false);
    }
}
