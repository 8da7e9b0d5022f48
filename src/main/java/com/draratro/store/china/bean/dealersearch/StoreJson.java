/*
 * Wraps the single store of a one-store answer in resultData, beside the common ResultMsgData
 * fields; resultData is null until set.
 */
package com.draratro.store.china.bean.dealersearch;

import com.draratro.store.china.bean.result.ResultMsgData;

/**
 * Answer of a one-store request.
 */
public class StoreJson extends ResultMsgData {

    private Store resultData;

    public Store getResultData() {
        return resultData;
    }

    public void setResultData(Store resultData) {
        this.resultData = resultData;
    }
}
