/*
 * Wraps a single CategoryFilter group in the resultData field, unlike CategoryFilterDataJson,
 * which wraps the whole list.
 */
package com.draratro.store.china.bean.category;

import java.io.Serializable;

public class CategoryFilterJson implements Serializable {
    private CategoryFilter resultData;

    public CategoryFilter getResultData() {
        return resultData;
    }

    public void setResultData(CategoryFilter resultData) {
        this.resultData = resultData;
    }
}
