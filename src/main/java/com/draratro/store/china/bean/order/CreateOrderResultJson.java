/*
 * Adds a CreateOrderResult payload, resultData, to the fields inherited from ResultMsgData.
 */
package com.draratro.store.china.bean.order;

import com.draratro.store.china.bean.result.ResultMsgData;

/**
 * 创建订单结果
 */

public class CreateOrderResultJson extends ResultMsgData {
    private CreateOrderResult resultData;

    public CreateOrderResult getResultData() {
        return resultData;
    }

    public void setResultData(CreateOrderResult resultData) {
        this.resultData = resultData;
    }

    /**
     * Puts the parent's toString first, then the payload.
     */
    @Override
    public String toString() {
        return super.toString()+"CreateOrderResultJson{" +
                "resultData=" + resultData +
                '}';
    }
}
