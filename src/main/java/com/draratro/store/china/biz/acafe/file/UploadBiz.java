/*
 * Turns file operations into ready Observables over UploadApi. Each method packs its arguments
 * into a multipart body or a string map and adds a fixed methodName that selects the server-side
 * action. It then gets the API from BaseBiz.getRxGsonApi and applies the shared RxSchedulers
 * transformer. Nothing is subscribed here, so a request runs only when the caller subscribes.
 * Edit, delete and campaign submission all reach the same sendwas address and differ only by
 * methodName and fields.
 */
package com.draratro.store.china.biz.acafe.file;

import android.content.Context;
import android.util.Log;

import com.draratro.store.china.app.UserSession;
import com.draratro.store.china.bean.acafeshare.AcafeResult;
import com.draratro.store.china.bean.acafeshare.Camera;
import com.draratro.store.china.bean.acafeshare.Lens;
import com.draratro.store.china.biz.acafe.campaing.UploadResult;
import com.draratro.store.china.biz.base.BaseBiz;
import com.draratro.store.china.lib.util.LogUtil;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.lib.network.RxSchedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

public class UploadBiz extends BaseBiz {


    public UploadBiz(Context context) {
        super(context);
    }
    public Observable<UploadResult> uploadFiles(String userId,File file ) {
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("userTokenType", "1")
                .addFormDataPart("uploadTokenType", "2")
                .addFormDataPart("campaignId", "16")
                .addFormDataPart("fileType", "0")
                .addFormDataPart("userToken", "1111")
                .addFormDataPart("uploadToken", "222")
                .addFormDataPart("userId", userId)
                .addFormDataPart("imagefile", file.getName(), MultipartBody.create(MediaType.parse("image/*"), file))
                .build();
        return getRxGsonApi(UploadApi.class).uploadFile(requestBody)
                .compose(RxSchedulers.SCHEDULER_TRANSFORMER);
    }


    /**
     * Goes through editFile, so these values are sent as query parameters. Retrofit rejects a null
     * map value, so every argument except tag4 must be non-null.
     */
    public Observable<AcafeResult> EditFile(String fileId, String title, String model, String lens, String tag4,String theme) {
        Map<String, String> options = new HashMap<>();
        options.put("fileId", fileId);
        options.put("title", title);
        options.put("Model", model);
        options.put("Theme", theme);
        options.put("Lens", lens);
        // Tag4 is left out entirely when StringUtils.isEmpty reports it empty, so the server
        // receives no such field rather than a blank one.
        if (!StringUtils.isEmpty(tag4)) {
            options.put("Tag4", tag4);
        }
        options.put("methodName", "editFileFormData");
        return getRxGsonApi(UploadApi.class).editFile(options).compose(RxSchedulers.SCHEDULER_TRANSFORMER);
    }

    /**
     * Takes the same fields as EditFile plus the session login token, but posts them as a form
     * body through editFileNew and parses the reply as UploadResult.
     */
    public Observable<UploadResult> editFilenew(String fileId, String title, String model, String lens, String tag4,String theme) {
        LogUtil.debug("lens model:"+model+"\nlens :"+lens);
        Map<String, String> options = new HashMap<>();
        options.put("fileId", fileId);
        options.put("title", title);
        options.put("Model", model);
        options.put("Theme", theme);
        options.put("Lens", lens);
        options.put("eSolverSSOLoginCookie", UserSession.getLoginToken());
        if (!StringUtils.isEmpty(tag4)) {
            options.put("Tag4", tag4);
        }
        options.put("methodName", "editFileFormData");
        return getRxGsonApi(UploadApi.class).editFileNew(options).compose(RxSchedulers.SCHEDULER_TRANSFORMER);
    }

    /**
     * Uses the editFile endpoint, not UploadApi.deleteFile. The methodName value "deleteFile" is
     * what selects deletion on the server.
     */
    public Observable<AcafeResult> deleteFile(String fileId, String verfication) {
        Map<String, String> options = new HashMap<>();
        options.put("fileId", fileId);
        options.put("verfication", verfication);
        options.put("methodName", "deleteFile");
        return getRxGsonApi(UploadApi.class).editFile(options).compose(RxSchedulers.SCHEDULER_TRANSFORMER);
    }

    /**
     * Submits an already uploaded file to a campaign by ID alone. uploadEsolver is the variant
     * that also sends title, camera details and the login token.
     */
    public Observable<UploadResult> moveFile(String fileId, String campaignId) {
        Map<String, String> options = new HashMap<>();
        options.put("fileId", fileId);
        options.put("campaignId", campaignId);
        options.put("methodName", "submitFileToCampaign");
        return getRxGsonApi(UploadApi.class).moveFile(options).compose(RxSchedulers.SCHEDULER_TRANSFORMER);
    }
    /**
     * Uploader calls this after an upload returns a file ID, passing the file name from its
     * UploadInfo as title. Model, theme and lens must be non-null for the form map.
     */
    public Observable<UploadResult> uploadEsolver(String fileId,String campaignId,String title,String model,String theme,String lens,String tag4) {
        Log.d("uploadEsolver : ","getModel:--"+model);
        Log.d("uploadEsolver : ","getLens:--"+lens);
        Log.d("uploadEsolver : ","getTheme:--"+theme);
        Map<String, String> options = new HashMap<>();
        options.put("fileId", fileId);
        options.put("campaignId", campaignId);
        options.put("title", title);
        options.put("Model", model);
        options.put("Theme", theme);
        options.put("Lens", lens);
        options.put("eSolverSSOLoginCookie", UserSession.getLoginToken());
        if (!StringUtils.isEmpty(tag4)) {
            options.put("Tag4", tag4);
        }

        options.put("methodName", "submitFileToCampaign");
        return getRxGsonApi(UploadApi.class).moveFile(options).compose(RxSchedulers.SCHEDULER_TRANSFORMER);
    }

    public Observable<Camera> getCameraList(String url) {
        return getRxGsonApi(UploadApi.class).getCameraList(url).compose(RxSchedulers.SCHEDULER_TRANSFORMER);
    }

    public Observable<Lens> getLensList(String url) {
        return getRxGsonApi(UploadApi.class).getLensList(url).compose(RxSchedulers.SCHEDULER_TRANSFORMER);
    }
}
