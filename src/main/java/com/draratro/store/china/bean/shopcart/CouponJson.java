/*
 * Response envelope built on ResultMsgData whose resultData is a Coupons object listing item
 * coupons. Its toString adds its own part after the inherited text.
 */
package com.draratro.store.china.bean.shopcart;

import com.draratro.store.china.bean.result.ResultMsgData;

public class CouponJson extends ResultMsgData {
    private Coupons resultData;

    public Coupons getResultData() {
        return resultData;
    }

    public void setResultData(Coupons resultData) {
        this.resultData = resultData;
    }

    @Override
    public String toString() {
        return super.toString() + "CouponJson{" +
                "resultData=" + resultData +
                '}';
    }
}
