/*
 * Declares a GET to whatever address is passed in; @Streaming returns the body without buffering
 * it, so the caller can read it as it arrives.
 */
package com.draratro.store.china.biz.image;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

/**
 * Fetches an image by its full address.
 */
public interface ImageDownloadApi {

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);
}
