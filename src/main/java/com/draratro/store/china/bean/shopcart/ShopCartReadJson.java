/*
 * Wraps a ShopCartRead as the resultData of a ResultMsgData reply, adding the cart to the
 * inherited message fields.
 */
package com.draratro.store.china.bean.shopcart;

import com.draratro.store.china.bean.result.ResultMsgData;

public class ShopCartReadJson extends ResultMsgData {

    private ShopCartRead resultData;

    public ShopCartRead getResultData() {
        return resultData;
    }

    public void setResultData(ShopCartRead resultData) {
        this.resultData = resultData;
    }

    @Override
    public String toString() {
        // Prints the inherited fields first, then the cart, so one log line shows status and data
        // together.
        return super.toString() + "ShopCartReadJson{" +
                "resultData=" + resultData +
                '}';
    }
}
