/*
 * Pairs the found stores with the scope list of product types. Both lists come straight from the
 * answer, and the common result fields come from ResultMsgData.
 */
package com.draratro.store.china.bean.dealersearch;

import com.draratro.store.china.bean.result.ResultMsgData;

import java.util.List;

/**
 * Answer of a store search: the stores found (nearest first) and the product types they carry
 * (the scope the list can be filtered by).
 */
public class StoreListJson extends ResultMsgData {

    /**
     * Unlike Store's lists, neither list here has a default, so both stay null when the answer
     * leaves them out.
     */
    private List<Store> resultData;
    private List<StoreProductType> scopeList;

    public List<Store> getResultData() {
        return resultData;
    }

    public void setResultData(List<Store> resultData) {
        this.resultData = resultData;
    }

    public List<StoreProductType> getScopeList() {
        return scopeList;
    }

    public void setScopeList(List<StoreProductType> scopeList) {
        this.scopeList = scopeList;
    }
}
