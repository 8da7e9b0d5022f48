/*
 * Reply for listing addresses: ResultMsgData plus an AddrListResult in resultData, which stays
 * null until set.
 */
package com.draratro.store.china.bean.user.address;

import com.draratro.store.china.bean.result.ResultMsgData;

public class AddrListJson extends ResultMsgData {

    private AddrListResult resultData;

    public AddrListResult getResultData() {
        return resultData;
    }

    public void setResultData(AddrListResult resultData) {
        this.resultData = resultData;
    }

    @Override
    public String toString() {
        // Inherited fields are printed before the list so one line shows status and data together.
        return super.toString() + "AddrListJson{" +
                "resultData=" + resultData +
                '}';
    }
}
