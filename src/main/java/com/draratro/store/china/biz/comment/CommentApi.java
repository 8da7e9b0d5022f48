/*
 * Declares two multipart POSTs. methodName goes in the query, the text fields go as named parts
 * from the map, and each photo goes as its own part from the list. Reviews go to the review
 * endpoint and return requests to the order endpoint, and both decode a ResultMsgData.
 */
package com.draratro.store.china.biz.comment;

import com.draratro.store.china.bean.result.ResultMsgData;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * Reviews and return requests of the shop server, each with up to four photos; the server action
 * is chosen by the methodName entry.
 */
public interface CommentApi {

    @Multipart
    @POST("b2c_shop/b2c/mobile/review.do")
    Observable<ResultMsgData> submitReview(@QueryMap Map<String, String> params, @PartMap Map<String, RequestBody> fields, @Part List<MultipartBody.Part> images);

    @Multipart
    @POST("b2c_shop/b2c/mobile/order.do")
    Observable<ResultMsgData> returnOrder(@QueryMap Map<String, String> params, @PartMap Map<String, RequestBody> fields, @Part List<MultipartBody.Part> images);
}
