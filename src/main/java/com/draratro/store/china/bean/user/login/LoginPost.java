/*
 * The request body for login, with the login input nested under inputJSON.
 */
package com.draratro.store.china.bean.user.login;

import java.io.Serializable;

public class LoginPost implements Serializable {
    private LoginInputJson inputJSON;

    public LoginInputJson getInputJSON() {
        return inputJSON;
    }

    public void setInputJSON(LoginInputJson inputJSON) {
        this.inputJSON = inputJSON;
    }
}
