/*
 * Holds the result code and message as two strings. No code value is interpreted here, so deciding
 * success from the code is left to callers.
 */
package com.draratro.store.china.bean.index;

import java.io.Serializable;

/**
 * The result code and message that server responses carry beside their data.
 */
public class ResponseResult implements Serializable {
    /**
     * A string, not a number, so compare it with equals.
     */
    private String resultCode;
    private String resultMsg;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
