/*
 * An immutable login outcome, except for realBPID, which can be replaced after construction.
 */
package com.draratro.store.china.bean.user.login;

public class LoginModel {
    private String realBPID;
    private String userName;
    private String loginString;
    private String message;
    private int resultCode;
    private String resultMessage;
    private String BPID;

    public String getRealBPID() {
        return realBPID;
    }

    public void setRealBPID(String realBPID) {
        this.realBPID = realBPID;
    }

    /**
     * The argument order differs from the field order. Every argument except resultCode is a
     * String, so if two of them are swapped the code still compiles and silently stores values in
     * the wrong fields.
     */
    public LoginModel(String message, int resultCode, String resultMessage, String loginString, String BPID,String userName, String realBPID) {
        this.message = message;
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
        this.loginString = loginString;
        this.BPID = BPID;
        this.userName=userName;
        this.realBPID=realBPID;
    }

    public String getMessage() {
        return message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public String getLoginString() {
        return loginString;
    }

    public String getUserName() {
        return userName;
    }

    public String getBPID() {
        return BPID;
    }
}
