/*
 * Carries the fields of one login request. Callers set either userName and password or
 * loginString, and this class never checks which one was set, or whether both were.
 */
package com.draratro.store.china.bean.user.login;

import java.io.Serializable;

/**
 * The login input sent under LoginPost.inputJSON: the user name and password of a login, or the
 * loginString of an earlier login for an automatic one, with the device code.
 */
public class LoginInputJson implements Serializable {
    private String userName;
    private String password;
    /**
     * Kept apart from the password field. Setting one never clears the other.
     */
    private String loginString;
    private String deviceCode;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLoginString() {
        return loginString;
    }

    public void setLoginString(String loginString) {
        this.loginString = loginString;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }
}
