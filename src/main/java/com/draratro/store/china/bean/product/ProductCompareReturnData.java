/*
 * Holds the list of ProductCompare entries from a comparison response.
 */
package com.draratro.store.china.bean.product;

import com.draratro.store.china.bean.productcompare.ProductCompare;

import java.io.Serializable;
import java.util.List;

public class ProductCompareReturnData implements Serializable {

    /**
     * The field name starts with a capital letter; the setter assigns the argument directly, so a
     * null list stays null.
     */
    private List<ProductCompare> OutCompareList;

    public List<ProductCompare> getOutCompareList() {
        return OutCompareList;
    }

    public void setOutCompareList(List<ProductCompare> outCompareList) {
        OutCompareList = outCompareList;
    }

}
