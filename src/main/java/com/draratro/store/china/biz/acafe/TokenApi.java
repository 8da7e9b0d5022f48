/*
 * Retrofit interface for the token endpoint. Both methods POST to the same path with their
 * parameters in a query map; the methodName entry chooses the operation, so each method parses the
 * reply into its own type.
 */
package com.draratro.store.china.biz.acafe;

import com.draratro.store.china.bean.acafeshare.AcafeTokenInfo;
import com.draratro.store.china.bean.acafeshare.upload.TokenResult;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface TokenApi {

    @POST("mysony/campaign/api/token.do?")
    Observable<AcafeTokenInfo> getUploadToken(@QueryMap Map<String, String> params);

    @POST("mysony/campaign/api/token.do?")
    Observable<TokenResult> verifyToken(@QueryMap Map<String, String> params);

}
