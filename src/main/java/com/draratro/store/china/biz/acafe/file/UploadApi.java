/*
 * Declares the Retrofit endpoints for photo upload, file edit, delete, campaign submission, and
 * camera and lens lookups. Each returns an RxJava 1 Observable that sends its request only when
 * subscribed. Absolute URLs bypass the Retrofit base URL.
 */
package com.draratro.store.china.biz.acafe.file;

import com.draratro.store.china.bean.acafeshare.AcafeResult;
import com.draratro.store.china.bean.acafeshare.Camera;
import com.draratro.store.china.bean.acafeshare.Lens;
import com.draratro.store.china.biz.acafe.campaing.UploadResult;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface UploadApi {

    @POST("https://media.example/alphacafe/uploadWithFilter")
    Observable<UploadResult> uploadFile(@Body RequestBody requestBody);

    /**
     * This path is relative, so it resolves against the base URL of whichever Retrofit instance
     * created the API. The options travel as query parameters.
     */
    @POST("mysony/campaign/api/file.do")
    Observable<AcafeResult> deleteFile (@QueryMap Map<String, String> options);

    @POST("https://media.example/alphacafe/comment/sendwas")
    Observable<AcafeResult> editFile (@QueryMap Map<String, String> options);

    @FormUrlEncoded
    @POST("https://media.example/alphacafe/comment/sendwas")
    Observable<UploadResult> editFileNew (@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("https://media.example/alphacafe/comment/sendwas")
    Observable<UploadResult> moveFile (@FieldMap Map<String, String> options);

    @GET
    Observable<Camera> getCameraList(@Url String url);

    @GET
    Observable<Lens> getLensList(@Url String url);
}
