/*
 * Reads the login state from AppSession. The token comes from the stored login info JSON, and
 * whether a user is logged in comes from the stored access token.
 */
package com.draratro.store.china.app;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user's login token, read from the login info that AppSession keeps.
 */
public class UserSession {

    /**
     * The "loginString" of the stored login info (the eSolver SSO cookie value), or "" when
     * nobody is logged in.
     */
    public static String getLoginToken() {
        String loginInfo = AppSession.getLoginInfo();
        if (loginInfo == null || loginInfo.length() == 0) {
            return "";
        }
        try {
            // Malformed JSON and a missing loginString both give "".
            return new JSONObject(loginInfo).optString("loginString", "");
        } catch (JSONException e) {
            return "";
        }
    }

    public static boolean isLoggedIn() {
        // Depends only on the access token, not on the login info that getLoginToken reads.
        return AppSession.getAccessToken() != null && AppSession.getAccessToken().length() > 0;
    }
}
