/*
 * Drives one photo upload with progress reporting. Each instance builds its own OkHttp client,
 * whose interceptor wraps every request body in a ProgressRequestBody tied to uploadInfo. upload()
 * posts the file and returns the subscriber that handles the reply. Replies are mapped to status
 * codes stored on uploadInfo and pushed to its UploadInfoChangeListener. When campaignId is "16"
 * the upload reply is final; otherwise UploadBiz.uploadEsolver sends a second request submitting
 * the new file ID to the campaign, and that request's outcome is what the listener receives.
 */
package com.draratro.store.china.biz.acafe.file;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.draratro.store.china.app.UserSession;
import com.draratro.store.china.data.remote.ApiConfig;
import com.draratro.store.china.data.remote.BaseSubscriber;
import com.draratro.store.china.bean.acafeshare.UploadInfo;
import com.draratro.store.china.bean.commentreview.CommentInfo;
import com.draratro.store.china.bean.commentreview.CommentUploadResult;
import com.draratro.store.china.biz.acafe.campaing.UploadResult;
import com.draratro.store.china.lib.util.LogUtil;
import com.draratro.store.china.lib.network.ClientConfig;
import com.draratro.store.china.lib.network.RxSchedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;

@NBSInstrumented
public class Uploader {
    /**
     * Chooses the reply path in UploaderSubcriber.onNext. Only the UploadInfo constructor sets it.
     */
    String campaignId;
    Context mcontext;
    public Retrofit retrofit;
    public UploadInfo uploadInfo;
    public CommentInfo commentInfo;
    OkHttpClient.Builder client;

    public Uploader(UploadInfo uploadInfo, String campaignId,Context context) {
        this.uploadInfo = uploadInfo;
        this.campaignId = campaignId;
        // retrofit is always null on a new instance, so each Uploader builds its own Retrofit and
        // client.
        if(retrofit==null){
            retrofit= uploadRetrofit();
        }
        this.mcontext = context;
    }

    /**
     * This variant sets commentInfo and leaves uploadInfo and campaignId unset.
     */
    public Uploader(Context context, CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
        if(retrofit==null){
            retrofit= uploadRetrofit();
        }
        this.mcontext = context;
    }
    /**
     * Builds the Retrofit used by upload(). Its base URL serves only relative paths, since
     * uploadFile names an absolute address.
     */
    public Retrofit uploadRetrofit(){

        if(client==null) {
            // Starts from an instrumented builder. The chain below also retries on connection
            // failure and sets connect, read and write timeouts of 5000 seconds each.
            client =  NBSOkHttp3Instrumentation.builderInit();
            // The interceptor reads the uploadInfo field when each request runs, so progress goes
            // to whatever UploadInfo the instance holds at that moment.
            client.addInterceptor((new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();

                    // 定制请求
                    Request request = original
                            .newBuilder()
                            .method(original.method(), new ProgressRequestBody(original.body(), uploadInfo))
                            .build();

                    // 返回结果响应
                    return chain.proceed(request);
                }
            }))
                    .retryOnConnectionFailure(true)
                    .writeTimeout(5000, TimeUnit.SECONDS)
                    .readTimeout(5000, TimeUnit.SECONDS)
                    .connectTimeout(5000, TimeUnit.SECONDS);
        }
        // Applied on every call, after the one-time setup and before the client is built.
        ClientConfig.configure(client);
        OkHttpClient okHttpClient = client.build();
        return new Retrofit.Builder().baseUrl(ApiConfig.getInstance().getBaseUrl())
                .client(okHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

     /**
      * Second stage for campaigns other than "16". It records the upload's file ID as the temp ID,
      * then posts that ID with the metadata from uploadInfo, using the file name as title.
      */
     void  submitToCampaign(final UploadResult result){
         uploadInfo.setTempFileId(result.getFileID());
         UploadBiz uploadBiz = new UploadBiz(mcontext);
         uploadBiz.uploadEsolver(result.getFileID(),campaignId, uploadInfo.getFileName(),uploadInfo.getModel(),uploadInfo.getTheme(),uploadInfo.getLens(),uploadInfo.getTag4())
                 .compose(RxSchedulers.SCHEDULER_TRANSFORMER)
                 .subscribe(new Subscriber<UploadResult>() {
                     @Override
                     public void onCompleted() {
                         // This subscriber sends its own completion signal whatever code onNext
                         // set, independent of UploaderSubcriber.onCompleted.
                         if(uploadInfo.getUploadInfoChangeListener()!=null) {
                             uploadInfo.getUploadInfoChangeListener().onCompleted();
                         }
                     }

                     @Override
                     public void onError(Throwable e) {
                         // Transport or parse failures of the submit become code "04", but only
                         // when a listener is attached.
                         if(uploadInfo.getUploadInfoChangeListener()!=null){
                             uploadInfo.setCode("04");
                             uploadInfo.getUploadInfoChangeListener().onError(uploadInfo);
                         }
                     }

                     @Override
                     public void onNext(UploadResult uploadResult) {
                         // A submit reply of "00" stores both IDs: the upload's ID as campaign
                         // file ID and the submit reply's ID as FileID. The submit reply is then
                         // forwarded to the listener.
                         if("00".equals(uploadResult.getCode())) {
                             if (uploadResult != null&&"00".equals(uploadResult.getCode())) {
                                 uploadInfo.setCode("00");
                                 uploadInfo.setCampaign_fileId(result.getFileID());
                                 uploadInfo.setFileID(uploadResult.getFileID());
                                 uploadInfo.getUploadInfoChangeListener().onNext(uploadResult);
                             }else if("02".equals(result.getCode())){
                                 uploadInfo.setCode("02");
                                 uploadInfo.getUploadInfoChangeListener().onError(uploadInfo);
                             }
                             else if("03".equals(result.getCode())){
                                 uploadInfo.setCode("03");
                                 uploadInfo.getUploadInfoChangeListener().onError(uploadInfo);
                             }else{
                                 uploadInfo.setCode("04");
                                 uploadInfo.getUploadInfoChangeListener().onError(uploadInfo);
                             }

                         } else if("02".equals(uploadResult.getCode())){
                             // A "02" from the submit stage is reported as "05", which keeps it
                             // apart from the "02" the upload stage reports. Any other code
                             // becomes "04".
                             uploadInfo.setCode("05");
                             uploadInfo.getUploadInfoChangeListener().onError(uploadInfo);
                         } else {
                             uploadInfo.setCode("04");
                             uploadInfo.getUploadInfoChangeListener().onError(uploadInfo);
                         }
                     }

                 });


    }
    /**
     * Final step for campaign "16". It passes "00", "02" and "03" through to uploadInfo unchanged
     * and folds any other code into "04". result must be non-null.
     */
    void  checkResult(UploadResult result){
        if (result != null&&"00".equals(result.getCode())) {
            uploadInfo.setCode("00");
            // Only the campaign file ID is set here; FileID keeps its earlier value, unlike on the
            // submit path.
            uploadInfo.setCampaign_fileId(result.getFileID());
            uploadInfo.getUploadInfoChangeListener().onNext(result);
        }else if("02".equals(result.getCode())){
            uploadInfo.setCode("02");
            uploadInfo.getUploadInfoChangeListener().onError(uploadInfo);
        }
        else if("03".equals(result.getCode())){
            uploadInfo.setCode("03");
            uploadInfo.getUploadInfoChangeListener().onError(uploadInfo);
        }else{
            uploadInfo.setCode("04");
            uploadInfo.getUploadInfoChangeListener().onError(uploadInfo);
        }
    }

    /**
     * Posts uploadInfo's file with fixed token and campaign form values, the user ID and the
     * session login token. The subscription starts here, and the returned subscriber lets the
     * caller unsubscribe.
     */
    public UploaderSubcriber upload() {
        LogUtil.debug("upload----16--" + uploadInfo.getUserId());
        UploaderSubcriber uploadSubcriber = new UploaderSubcriber();
        LogUtil.debug("upload==usertitl---" + uploadInfo.getUserId());
        LogUtil.debug("upload==userID---" + uploadInfo.getUserId());
        LogUtil.debug("upload==imagefile---" + uploadInfo.getUserId());
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("userTokenType", "1")
                .addFormDataPart("uploadTokenType", "2")
                .addFormDataPart("campaignId", "16")
                .addFormDataPart("fileType", "0")
                .addFormDataPart("userToken", "1111")
                .addFormDataPart("uploadToken", "222")
                .addFormDataPart("userId",uploadInfo.getUserId())
                .addFormDataPart("eSolverSSOLoginCookie", UserSession.getLoginToken())
                .addFormDataPart("imagefile",  uploadInfo.getFile().getName(), MultipartBody.create(MediaType.parse("image/*"), uploadInfo.getFile()))
                .build();
        // Goes through this instance's client, so the body passes through the progress interceptor
        // before it is sent.
        retrofit.create(UploadApi.class).uploadFile(requestBody)
                .compose(RxSchedulers.SCHEDULER_TRANSFORMER)
                .subscribe(uploadSubcriber);
        return uploadSubcriber;
    }

    /**
     * Routes the upload reply. "00" goes on to checkResult or submitToCampaign, "02" and "03" are
     * reported as they are, and any other code becomes "04".
     */
    public class UploaderSubcriber extends BaseSubscriber<UploadResult> {
        @Override
        public void onCompleted() {
            // finished only once the file is through: a campaign's submit reports its own completion
            if(uploadInfo.getUploadInfoChangeListener()!=null && "00".equals(uploadInfo.getCode())) {
                uploadInfo.getUploadInfoChangeListener().onCompleted();
            }
        }

        @Override
        public void onStart() {
            // RxJava calls this before the request is issued, so the listener hears of the start
            // before any progress.
            if(uploadInfo.getUploadInfoChangeListener()!=null) {
                uploadInfo.getUploadInfoChangeListener().onStart();
            }
        }

        @Override
        public void onNext(UploadResult result) {

            if("00".equals(result.getCode())){
                // campaign "16" is finished directly; others are submitted to the campaign afterwards
                if("16".equals(campaignId)) {
                    checkResult(result);
                }else{
                    submitToCampaign(result);
                }
            }else if("02".equals(result.getCode())){
                uploadInfo.setCode("02");
                uploadInfo.getUploadInfoChangeListener().onError(uploadInfo);
            }
            else if("03".equals(result.getCode())){
                uploadInfo.setCode("03");
                uploadInfo.getUploadInfoChangeListener().onError(uploadInfo);
            }else{
                uploadInfo.setCode("04");
                uploadInfo.getUploadInfoChangeListener().onError(uploadInfo);
            }

        }

        @Override
        public void onError(Throwable e) {
            // Network or parse failures map to "04" only when a listener is attached; otherwise
            // the code is left untouched.
            if(uploadInfo.getUploadInfoChangeListener()!=null){
                    uploadInfo.setCode("04");
                    uploadInfo.getUploadInfoChangeListener().onError(uploadInfo);
            }
        }
    }

    /**
     * Keeps BaseSubscriber's completion and error handling and does nothing with a comment upload
     * result.
     */
    public class CommentUploadSubscriber extends BaseSubscriber<CommentUploadResult> {
        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onNext(CommentUploadResult commentUploadResult) {

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    }

}
