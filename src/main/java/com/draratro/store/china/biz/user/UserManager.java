/*
 * A process-wide singleton over the login state. A successful login writes the token and the
 * serialized data into AppSession before UserEvent and LoginEvent are posted. The AppSession
 * strings are the source of truth: getLoginResult rebuilds its data whenever the login info string
 * changes, so a login made elsewhere shows up here too. Logging out empties both strings and
 * refreshes the cached result. The city master data is cached separately until clearCache.
 */
package com.draratro.store.china.biz.user;

import android.content.Context;

import com.draratro.store.china.app.AppSession;
import com.draratro.store.china.app.SonyApp;
import com.draratro.store.china.bean.result.FuncResultData;
import com.draratro.store.china.bean.user.city.CityMasterJson;
import com.draratro.store.china.bean.user.login.LoginInputJson;
import com.draratro.store.china.bean.user.login.LoginPost;
import com.draratro.store.china.bean.user.login.LoginResult;
import com.draratro.store.china.bean.user.login.LoginResultData;
import com.draratro.store.china.biz.base.BaseBiz;
import com.draratro.store.china.biz.member.MemberManager;
import com.draratro.store.china.event.LoginEvent;
import com.draratro.store.china.event.RxBus;
import com.draratro.store.china.event.UserEvent;
import com.draratro.store.china.lib.network.ClientConfig;
import com.draratro.store.china.lib.network.RequestHelper;
import com.draratro.store.china.lib.util.StringUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

/**
 * The user's login: logs in, keeps the result (access token and login info in AppSession, so
 * that the web pages' logins count too), logs out, and loads the region/city master data.
 */
public class UserManager extends BaseBiz {

    private static UserManager instance;

    /**
     * One shared object, changed in place and handed to every caller, so a reference a caller
     * keeps follows later logins and logouts.
     */
    private final LoginResult loginResult = new LoginResult();
    /** The AppSession login info that loginResult's data was last read from. */
    private String loginInfo = "";
    /**
     * Null until the first successful getCityMaster answer, and again after clearCache.
     */
    private CityMasterJson cityMaster;

    private UserManager(Context context) {
        super(context);
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager(SonyApp.get());
        }
        return instance;
    }

    /**
     * Logs in with name and password. On success the result is kept (getLoginResult) before it
     * reaches the subscriber, and a UserEvent and a LoginEvent login are posted.
     */
    public Observable<LoginResult> login(String userName, String password) {
        LoginInputJson input = new LoginInputJson();
        input.setUserName(userName);
        input.setPassword(password);
        input.setDeviceCode(AppSession.getDeviceCode());
        return postLogin("login", input);
    }

    /**
     * Sends a login input under the given methodName; the answer passes FuncResultData and, on
     * the main thread, is kept and announced.
     */
    Observable<LoginResult> postLogin(String methodName, LoginInputJson input) {
        Map<String, String> params = new HashMap<>();
        params.put("methodName", methodName);
        LoginPost post = new LoginPost();
        post.setInputJSON(input);
        Observable<LoginResult> request = getRxGsonApi(UserApi.class)
                .login(params, post)
                .flatMap(new FuncResultData<LoginResult>());
        // doOnNext sits after the transformer, so saving and posting run once per emitted result,
        // on the thread the transformer delivers on, and before the subscriber's own onNext.
        return request.compose(RequestHelper.DEFAULT_TRANSFORMER)
                .doOnNext(new Action1<LoginResult>() {
                    @Override
                    public void call(LoginResult result) {
                        // Saving comes first so that listeners reacting to the events read the new
                        // login from getLoginResult.
                        saveLoginResult(result);
                        RxBus.post(new UserEvent(UserEvent.TYPE_LOGIN));
                        RxBus.post(new LoginEvent(LoginEvent.TYPE_LOGIN));
                    }
                });
    }

    /**
     * Keeps a successful login: its access token and its data as the session's login info.
     */
    public synchronized void saveLoginResult(LoginResult result) {
        // The message is copied every time, but when there is no data the token and login info in
        // AppSession keep their old values.
        loginResult.setResultMsg(result.getResultMsg());
        LoginResultData data = result.getResultData();
        if (data != null) {
            AppSession.setAccessToken(data.getAccess_token());
            // The data is stored as JSON text; getLoginResult parses it back once it notices the
            // string has changed.
            AppSession.setLoginInfo(new Gson().toJson(data));
        }
    }

    /**
     * The kept login: its data is read from the session's login info, so it is null when
     * nobody is logged in. Never null itself.
     */
    public synchronized LoginResult getLoginResult() {
        String info = AppSession.getLoginInfo();
        // A missing value is treated as "", so it compares equal to the initial loginInfo and
        // yields null data.
        if (info == null) {
            info = "";
        }
        // Parsing happens only when the session string differs from the last one read. After a
        // logout, for example, the text turns from the previous JSON into "", so the data becomes
        // null once; later calls return the cached object without parsing.
        if (!info.equals(loginInfo)) {
            loginInfo = info;
            loginResult.setResultData(StringUtils.isEmpty(info) ? null : new Gson().fromJson(info, LoginResultData.class));
        }
        return loginResult;
    }

    public boolean isLoggedIn() {
        // Both checks are needed: a token without parsed data, or data with an empty token, counts
        // as logged out.
        return !StringUtils.isEmpty(AppSession.getAccessToken()) && getLoginResult().getResultData() != null;
    }

    /**
     * The user alias of the logged-in user, null when nobody is logged in.
     */
    public String getUserName() {
        LoginResultData data = getLoginResult().getResultData();
        return data == null ? null : data.getUserAlias();
    }

    /**
     * Forgets the login (token and login info) and posts a UserEvent logout.
     */
    public void clearLoginState() {
        AppSession.setAccessToken("");
        AppSession.setLoginInfo("");
        // This call is made only for its side effect: it sees the emptied login info and sets the
        // kept data to null before the logout events reach listeners.
        getLoginResult();
        MemberManager.getInstance().clearMember();
        RxBus.post(new UserEvent(UserEvent.TYPE_LOGOUT));
        RxBus.post(new LoginEvent(LoginEvent.TYPE_LOGOUT));
    }

    /**
     * Drops all cookies of the shared HTTP client, the persisted ones too.
     */
    public void clearCookies() {
        ClientConfig.getCookieJar().clear();
    }

    /**
     * Checks the kept login with the server again before an arrival notice is registered
     * (see AutoLoginBiz.autoLogin).
     */
    public Observable<LoginResult> checkLogin() {
        return AutoLoginBiz.getInstance().autoLogin();
    }

    /**
     * The regions with their cities; loaded once and kept until clearCache.
     */
    public Observable<CityMasterJson> getCityMaster() {
        // A kept answer is returned directly without the transformer, so it is emitted at once on
        // the subscriber's thread.
        if (cityMaster != null) {
            return Observable.just(cityMaster);
        }
        Map<String, String> params = new HashMap<>();
        params.put("methodName", "getCityMaster");
        Observable<CityMasterJson> request = getRxGsonApi(UserApi.class)
                .getCityMaster(params)
                .flatMap(new FuncResultData<CityMasterJson>())
                .doOnNext(new Action1<CityMasterJson>() {
                    @Override
                    public void call(CityMasterJson json) {
                        cityMaster = json;
                    }
                });
        return request.compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    /**
     * Forgets the kept master data.
     */
    public void clearCache() {
        cityMaster = null;
    }
}
