/*
 * Carries the list of order rules in resultData beside the ResultMsgData fields; the list is null
 * until set.
 */
package com.draratro.store.china.bean.order;

import com.draratro.store.china.bean.result.ResultMsgData;

import java.util.ArrayList;

/**
 * 下单规则
 */
public class OrderRuleJson extends ResultMsgData {
    private ArrayList<OrderRule> resultData;

    public ArrayList<OrderRule> getResultData() {
        return resultData;
    }

    public void setResultData(ArrayList<OrderRule> resultData) {
        this.resultData = resultData;
    }

    @Override
    public String toString() {
        // Puts whatever ResultMsgData's toString gives before the rule list, so the common fields
        // print first.
        return super.toString() + "OrderRuleJson{" +
                "resultData=" + resultData +
                '}';
    }
}
