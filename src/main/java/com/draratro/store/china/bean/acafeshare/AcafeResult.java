/*
 * Holds the result code and user id of a photo community answer.
 */
package com.draratro.store.china.bean.acafeshare;

import java.io.Serializable;

/**
 * Answer of the photo community's user and file calls (user.do, sendwas): code "00" is success,
 * "01"-"04" are the login failures; userid is the community's id of the logged-in user.
 */
public class AcafeResult implements Serializable {

    private String code;
    private String userid;

    public boolean isSuccess() {
        // Only "00" counts as success. Any other code, or null, gives false, and the constant on
        // the left keeps a null code from throwing.
        return "00".equals(code);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
