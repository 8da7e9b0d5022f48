/*
 * Carries a sign-in answer as two plain fields that are set from the data and read back unchanged.
 */
package com.draratro.store.china.bean.dealersearch;

/**
 * Answer of a sign-in at a store: whether it counted, and the server's message.
 */
public class SignResult {

    /**
     * Defaults to false, so an answer without this field reads as not counted.
     */
    private boolean success;
    private String resultMsg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
