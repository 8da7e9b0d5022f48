/*
 * Retrofit description of the store endpoints. It has GETs for stores near a point, by ids, by
 * area and by id, a GET whose whole address is given at call time, and two form POSTs. Each call
 * returns an Observable of the server's JSON wrapper, which StoreBiz unwraps.
 */
package com.draratro.store.china.biz.store;

import com.draratro.store.china.bean.dealersearch.LikeResult;
import com.draratro.store.china.bean.dealersearch.ProvinceJson;
import com.draratro.store.china.bean.dealersearch.SignResult;
import com.draratro.store.china.bean.dealersearch.StoreJson;
import com.draratro.store.china.bean.dealersearch.StoreListJson;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

/**
 * Store (dealer) calls of the shop server. Coordinates are Baidu (bd09ll) degrees; ids are
 * comma-separated; a null query value is left out.
 */
public interface StoreApi {

    /**
     * Both coordinates are primitives, so they are always sent.
     */
    @GET("dealero2o/app/store/near")
    Observable<StoreListJson> getNearStores(@Query("longitude") double longitude, @Query("latitude") double latitude);

    @GET("dealero2o/app/store/ids")
    Observable<StoreListJson> getStoresByIds(@Query("longitude") double longitude, @Query("latitude") double latitude,
                                             @Query("ids") String ids);

    /**
     * Only the province, city, district and product-type strings can be left out by passing null;
     * the position is always sent.
     */
    @GET("dealero2o/app/store/area")
    Observable<StoreListJson> getStoresByArea(@Query("provinceId") String provinceId, @Query("cityId") String cityId,
                                              @Query("districtId") String districtId, @Query("longitude") double longitude,
                                              @Query("latitude") double latitude, @Query("productTypes") String productTypes);

    @GET("dealero2o/app/store/detail")
    Observable<StoreJson> getStore(@Query("id") String id);

    /**
     * The provinces with their cities and counties, from a path under the base URL or a full URL.
     */
    @GET
    Observable<ProvinceJson> getProvinces(@Url String path);

    /**
     * The fields are sent form-encoded in the body, so storeId and userId do not appear in the
     * URL.
     */
    @FormUrlEncoded
    @POST("dealero2o/app/store/like")
    Observable<LikeResult> likeStore(@Field("storeId") String storeId, @Field("userId") String userId);

    /**
     * All coordinates here are strings, sent exactly as the caller formats them. storeLongitude
     * and storeLatitude carry the store's position; longitude and latitude carry the user's.
     */
    @FormUrlEncoded
    @POST("dealero2o/app/store/sign")
    Observable<SignResult> sign(@Field("storeId") String storeId, @Field("bpId") String bpId, @Field("userName") String userName,
                                @Field("storeLongitude") String storeLongitude, @Field("storeLatitude") String storeLatitude,
                                @Field("longitude") String longitude, @Field("latitude") String latitude);
}
