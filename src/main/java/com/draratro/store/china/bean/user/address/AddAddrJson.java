/*
 * Reply for adding an address: ResultMsgData plus the resulting Addr in resultData, which stays
 * null until set.
 */
package com.draratro.store.china.bean.user.address;

import com.draratro.store.china.bean.result.ResultMsgData;

public class AddAddrJson extends ResultMsgData {

    private Addr resultData;

    public Addr getResultData() {
        return resultData;
    }

    public void setResultData(Addr resultData) {
        this.resultData = resultData;
    }

    @Override
    public String toString() {
        // Inherited fields are printed before the address so one line shows status and data
        // together.
        return super.toString() + "AddAddrJson{" +
                "resultData=" + resultData +
                '}';
    }
}
