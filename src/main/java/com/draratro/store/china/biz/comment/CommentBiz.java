/*
 * Turns a review or a return request into a methodName query, a map of text parts and a list of
 * image parts. It sends them through CommentApi and the usual FuncResultData and transformer
 * chain. text and images build every part, so the two public methods only choose the fields and
 * the endpoint.
 */
package com.draratro.store.china.biz.comment;

import android.content.Context;

import com.draratro.store.china.bean.commentreview.CommentInfo;
import com.draratro.store.china.bean.result.FuncResultData;
import com.draratro.store.china.bean.result.ResultMsgData;
import com.draratro.store.china.biz.base.BaseBiz;
import com.draratro.store.china.lib.network.RequestHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;

/**
 * Sends a product review (CommentWebActivity) or an order's return request, with the photos the
 * user picked, as multipart forms.
 */
public class CommentBiz extends BaseBiz {

    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private static final MediaType IMAGE = MediaType.parse("image/*");

    public CommentBiz(Context context) {
        super(context);
    }

    public Observable<ResultMsgData> submitReview(CommentInfo info) {
        Map<String, String> params = new HashMap<>();
        params.put("methodName", "submitReview");
        Map<String, RequestBody> fields = new HashMap<>();
        // The review fields are read from CommentInfo when the call is made. A null getter value
        // is sent as an empty part rather than left out.
        fields.put("rating", text(info.getRating()));
        fields.put("product8D", text(info.getProduct8D()));
        fields.put("serialNo", text(info.getSerialNo()));
        fields.put("headline", text(info.getHeadline()));
        fields.put("reviewSource", text(info.getReviewSource()));
        fields.put("comment", text(info.getComment()));
        return getRxGsonApi(CommentApi.class)
                .submitReview(params, fields, images(info.getFilelist()))
                .flatMap(new FuncResultData<ResultMsgData>())
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    public Observable<ResultMsgData> returnOrder(String orderId, String returnReason, String returnReasonDescription, List<File> photos) {
        Map<String, String> params = new HashMap<>();
        params.put("methodName", "returnOrder");
        Map<String, RequestBody> fields = new HashMap<>();
        fields.put("orderId", text(orderId));
        fields.put("returnReason", text(returnReason));
        fields.put("returnReasonDescription", text(returnReasonDescription));
        return getRxGsonApi(CommentApi.class)
                .returnOrder(params, fields, images(photos))
                .flatMap(new FuncResultData<ResultMsgData>())
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    private static RequestBody text(String value) {
        // Maps null to an empty string so that every named field is always present in the form.
        return RequestBody.create(TEXT, value == null ? "" : value);
    }

    private static List<MultipartBody.Part> images(List<File> photos) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        if (photos != null) {
            for (File photo : photos) {
                // Every photo uses the same part name, imagefile, together with its own file name.
                // The file is read when the request is written, not here, so it must still exist
                // at that point. A null list gives no image parts.
                parts.add(MultipartBody.Part.createFormData("imagefile", photo.getName(), RequestBody.create(IMAGE, photo)));
            }
        }
        return parts;
    }
}
