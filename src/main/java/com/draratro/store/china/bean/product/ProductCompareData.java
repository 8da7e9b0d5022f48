/*
 * Response wrapper that adds a ProductCompareReturnData payload to the inherited ResponseResult
 * fields; callers reach the comparison list through getReturnData.
 */
package com.draratro.store.china.bean.product;

import com.draratro.store.china.bean.index.ResponseResult;

import java.io.Serializable;

public class ProductCompareData extends ResponseResult implements Serializable {

    private ProductCompareReturnData returnData;

    public ProductCompareReturnData getReturnData() {
        return returnData;
    }

    public void setReturnData(ProductCompareReturnData returnData) {
        this.returnData = returnData;
    }
}
