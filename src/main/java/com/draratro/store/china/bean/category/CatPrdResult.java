/*
 * Holds a product list in the resultData field, exposed to callers through getPrdItemList and
 * setPrdItemList.
 */
package com.draratro.store.china.bean.category;

import java.io.Serializable;
import java.util.List;

public class CatPrdResult implements Serializable {

    private List<CatPrdItem> resultData;
    public List<CatPrdItem> getPrdItemList() {
        return resultData;
    }

    public void setPrdItemList(List<CatPrdItem> resultData) {
        this.resultData = resultData;
    }
}
