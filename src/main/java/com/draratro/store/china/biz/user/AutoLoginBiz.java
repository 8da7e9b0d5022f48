/*
 * A lazily created singleton with no state of its own. autoLogin builds a login input from the
 * session's stored token and device code and hands it to UserManager.postLogin, which saves the
 * result and posts the login events.
 */
package com.draratro.store.china.biz.user;

import com.draratro.store.china.app.AppSession;
import com.draratro.store.china.app.UserSession;
import com.draratro.store.china.bean.user.login.LoginInputJson;
import com.draratro.store.china.bean.user.login.LoginResult;

import rx.Observable;

/**
 * Logs in again with the loginString of the kept login, renewing the access token (the call goes
 * through UserManager's login service).
 */
public class AutoLoginBiz {

    private static AutoLoginBiz instance;

    private AutoLoginBiz() {
    }

    public static synchronized AutoLoginBiz getInstance() {
        if (instance == null) {
            instance = new AutoLoginBiz();
        }
        return instance;
    }

    /**
     * Emits the new login (kept by UserManager); fails when the server refuses the kept login.
     */
    public Observable<LoginResult> autoLogin() {
        LoginInputJson input = new LoginInputJson();
        // Only the token and the device code are set; no name or password is sent.
        input.setLoginString(UserSession.getLoginToken());
        input.setDeviceCode(AppSession.getDeviceCode());
        return UserManager.getInstance().postLogin("autoLogin", input);
    }
}
