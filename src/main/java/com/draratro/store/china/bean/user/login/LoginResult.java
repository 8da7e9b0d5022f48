/*
 * Attaches the login payload as resultData alongside the shared result fields from ResultMsgData.
 */
package com.draratro.store.china.bean.user.login;

import com.draratro.store.china.bean.result.ResultMsgData;

public class LoginResult extends ResultMsgData {

    private LoginResultData resultData;

    public LoginResultData getResultData() {
        return resultData;
    }

    public void setResultData(LoginResultData resultData) {
        this.resultData = resultData;
    }

    @Override
    public String toString() {
        return super.toString()+"LoginResult{" +
                "resultData=" + resultData +
                "intentBean=" +
                '}';
    }
}
