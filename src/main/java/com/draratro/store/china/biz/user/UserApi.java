/*
 * Retrofit description of two endpoints whose server operation is chosen by a methodName query
 * parameter in the passed map; UserManager builds those maps.
 */
package com.draratro.store.china.biz.user;

import com.draratro.store.china.bean.user.city.CityMasterJson;
import com.draratro.store.china.bean.user.login.LoginPost;
import com.draratro.store.china.bean.user.login.LoginResult;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * User calls of the shop server: login (methodName login or autoLogin, the input in the JSON
 * body under "inputJSON") and the region/city master data.
 */
public interface UserApi {

    /**
     * The LoginPost is sent as the request body, while the map becomes the query string.
     */
    @POST("b2c_shop/b2c/mobile/login.do")
    Observable<LoginResult> login(@QueryMap Map<String, String> params, @Body LoginPost body);

    @GET("b2c_shop/b2c/mobile/cityMaster.do")
    Observable<CityMasterJson> getCityMaster(@QueryMap Map<String, String> params);
}
