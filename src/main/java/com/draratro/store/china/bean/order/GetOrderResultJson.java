/*
 * Adds a GetOrderResult payload, resultData, to the fields inherited from ResultMsgData.
 */
package com.draratro.store.china.bean.order;

import com.draratro.store.china.bean.result.ResultMsgData;

/**
 * 订单信息详情
 *
 */
public class GetOrderResultJson extends ResultMsgData {
    private GetOrderResult resultData;

    public GetOrderResult getResultData() {
        return resultData;
    }

    public void setResultData(GetOrderResult resultData) {
        this.resultData = resultData;
    }

    /**
     * Puts the parent's text first, then appends resultData.
     */
    @Override
    public String toString() {
        return super.toString()+"GetOrderResultJson{" +
                "resultData=" + resultData +
                '}';
    }
}
