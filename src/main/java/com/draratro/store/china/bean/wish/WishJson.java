/*
 * Response wrapper that adds a WishData payload, held in resultData, to whatever ResultMsgData
 * already carries, and is itself serializable.
 */
package com.draratro.store.china.bean.wish;

import com.draratro.store.china.bean.result.ResultMsgData;

import java.io.Serializable;

public class WishJson extends ResultMsgData implements Serializable {

    private WishData resultData;

    public WishData getResultData() {
        return resultData;
    }

    public void setResultData(WishData resultData) {
        this.resultData = resultData;
    }
}
