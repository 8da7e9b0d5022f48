/*
 * Adds a CitySpecificInfo payload, resultData, to the fields inherited from ResultMsgData.
 */
package com.draratro.store.china.bean.order;

import com.draratro.store.china.bean.result.ResultMsgData;

/**
 * 根据城市返回支付方式相关
 */

public class CitySpecificInfoJson extends ResultMsgData {
    private CitySpecificInfo resultData;

    /**
     * Puts the parent's text first, then appends the payload.
     */
    @Override
    public String toString() {
        return super.toString()+"CitySpecificInfoJson{" +
                "resultData=" + resultData +
                '}';
    }

    public CitySpecificInfo getResultData() {
        return resultData;
    }

    public void setResultData(CitySpecificInfo resultData) {
        this.resultData = resultData;
    }
}
