/*
 * Retrofit interface for the campaign user endpoints. The two POSTs send every parameter as a
 * query map and get back parsed AcafeResult streams, while the captcha GET returns the raw
 * response body for the caller to decode.
 */
package com.draratro.store.china.biz.acafe;

import com.draratro.store.china.bean.acafeshare.AcafeResult;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface AcafeUserApi{

    @POST("mysony/campaign/api/user.do")
    Observable<AcafeResult> getLoggedInfomation(@QueryMap Map<String, String> params);

    @GET("mysony/campaign/api/captcha.do")
    Observable<ResponseBody> getAcafeCaptcha();

    @POST("mysony/campaign/api/secure/user.do")
    Observable<AcafeResult> aCafeLogin(@QueryMap Map<String, String> params);
}
