/*
 * Wraps a CategoryFilterData in the resultData field; the field is package-private, so
 * same-package code can also reach it directly.
 */
package com.draratro.store.china.bean.category;

import java.io.Serializable;

public class CategoryFilterDataJson implements Serializable {
    CategoryFilterData resultData;

    public CategoryFilterData getResultData() {
        return resultData;
    }

    public void setResultData(CategoryFilterData resultData) {
        this.resultData = resultData;
    }
}
