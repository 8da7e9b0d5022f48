/*
 * Wraps the campaign user endpoints in Rx streams for login, captcha and user details. Each call
 * builds a new parameter map, creates the API through BaseBiz's getRxGsonApi, and composes
 * RequestHelper.DEFAULT_TRANSFORMER. Both login overloads share one reply check that turns any
 * non-success code into an ApiException error. The captcha call decodes the body into a Bitmap,
 * and the details call passes the reply through unchanged.
 */
package com.draratro.store.china.biz.acafe;

import android.content.Context;
import android.graphics.Bitmap;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.draratro.store.china.bean.acafeshare.AcafeResult;
import com.draratro.store.china.biz.base.BaseBiz;
import com.draratro.store.china.biz.user.UserDao;
import com.draratro.store.china.exception.ApiException;
import com.draratro.store.china.lib.network.RequestHelper;
import com.draratro.store.china.lib.util.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.functions.Func1;

public class AcafeUserBiz extends BaseBiz{

    //提供了一个关于用户的数据访问对象
    public UserDao userDao;

    public AcafeUserBiz(Context context) {
        super(context);
        // Built from the same context given to the base class, once per instance, and exposed as a
        // public field.
        userDao = new UserDao(context);
    }


    /**
     * Password login: sends methodName login with the user id, the password and the verification
     * code, then emits either the successful AcafeResult or an error.
     */
    public Observable<AcafeResult> AcafeLogin(String userid, String pwd, String verficationCode) {

        // A fresh map for each call; @QueryMap turns these entries into query parameters of the
        // POST.
        HashMap<String, String> params = new HashMap<>();
        params.put("methodName", "login");
        params.put("userId", userid);
        params.put("", pwd);
        params.put("verficationCode", verficationCode);

        // flatMap runs before the shared transformer, so a rejected login reaches subscribers
        // through onError as an ApiException, not as a result they must check.
        return getRxGsonApi(AcafeUserApi.class).aCafeLogin(params).flatMap(new Func1<AcafeResult, Observable<AcafeResult>>() {
            @Override
            public Observable<AcafeResult> call(AcafeResult acafeResult) {
                //根据登陆返回的状态来处理相应的信息。
                if (acafeResult.isSuccess()) {
                    // isSuccess is checked first, so a successful reply is passed on whatever its
                    // code says.
                    return Observable.just(acafeResult);
                } else if ("01".equals(acafeResult.getCode())) {
                    return Observable.error(new ApiException(""));
                } else if ("02".equals(acafeResult.getCode())) {
                    // Code 02 fails with a message saying the user name or email does not exist.
                    return Observable.error(new ApiException("登录失败," +
                            "用户名或者邮箱不存在"));
                } else if ("03".equals(acafeResult.getCode())) {
                    // Code 03 is the only branch that also shows a toast before failing.
                    ToastUtils.show("");
                    return Observable.error(new ApiException(""));
                } else if ("04".equals(acafeResult.getCode())) {
                    // Code 04 fails with a message saying the user name or password is empty.
                    return Observable.error(new ApiException("登录失败," +
                            "用户名或密码为空"));
                } else {
                    return Observable.error(new ApiException(""));
                }
            }
        }).compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    /**
     * 将 loginString 传递给后台，完成登录。
     * */
    public Observable<AcafeResult> AcafeLogin(String loginString) {

        // Overload for a prebuilt login string: it sends only methodName mobileLogin and
        // loginString, and the reply goes through the same code checks as the password login.
        HashMap<String, String> params = new HashMap<>();
        params.put("methodName", "mobileLogin");
        params.put("loginString", loginString);

        // The branch order matches the other overload, so any change to the code handling has to
        // be made in both places to keep them consistent.
        return getRxGsonApi(AcafeUserApi.class).aCafeLogin(params).flatMap(new Func1<AcafeResult, Observable<AcafeResult>>() {
            @Override
            public Observable<AcafeResult> call(AcafeResult acafeResult) {
                //根据登陆返回的状态来处理相应的信息。
                if (acafeResult.isSuccess()) {
                    return Observable.just(acafeResult);
                } else if ("01".equals(acafeResult.getCode())) {
                    return Observable.error(new ApiException(""));
                } else if ("02".equals(acafeResult.getCode())) {
                    return Observable.error(new ApiException("登录失败," +
                            "用户名或者邮箱不存在"));
                } else if ("03".equals(acafeResult.getCode())) {
                    ToastUtils.show("");
                    return Observable.error(new ApiException(""));
                } else if ("04".equals(acafeResult.getCode())) {
                    return Observable.error(new ApiException("登录失败," +
                            "用户名或密码为空"));
                } else {
                    return Observable.error(new ApiException(""));
                }
            }
        }).compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    /**
     * Fetches the captcha as a raw response body and decodes its bytes into a Bitmap.
     */
    public Observable<Bitmap> getAcafeCaptcha() {
        return getRxGsonApi(AcafeUserApi.class).getAcafeCaptcha()
                .compose(RequestHelper.DEFAULT_TRANSFORMER)
                .map(new Func1<ResponseBody, Bitmap>() {
                    @Override
                    public Bitmap call(ResponseBody responseBody) {
                        InputStream inputStream = null;
                        Bitmap bitmap = null;
                        try {
                            //处理返回得到的数据流为Bitmap格式
                            inputStream = responseBody.byteStream();
                            // A null stream gives a null Bitmap rather than an exception, so
                            // subscribers can receive null.
                            bitmap = inputStream != null ? NBSBitmapFactoryInstrumentation.decodeStream(inputStream) : null;
                        } finally {
                            // The stream is closed in finally whether decoding succeeded or threw;
                            // a failure while closing is only printed, so the decoded bitmap is
                            // still returned.
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return bitmap;
                    }
                });
    }

    /**
     * Asks for user details with methodName getUserDetails and sends the mobile value under keys.
     * The reply is not checked here, so callers must inspect it themselves.
     */
    public Observable<AcafeResult> getLoggedInfomation(String mobile) {

        HashMap<String, String> params = new HashMap<>();
        params.put("methodName", "getUserDetails");
        params.put("keys", mobile);

        return getRxGsonApi(AcafeUserApi.class).getLoggedInfomation(params).compose(RequestHelper.DEFAULT_TRANSFORMER);
    }
}
