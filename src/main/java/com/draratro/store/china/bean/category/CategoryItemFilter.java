/*
 * Holds one filter path string, given at construction and replaceable through setFilterpath, with
 * no other state or behavior.
 */
package com.draratro.store.china.bean.category;

import java.io.Serializable;

public class CategoryItemFilter implements Serializable{
    private String filterpath;

    public CategoryItemFilter(String filterpath) {
        this.filterpath = filterpath;
    }

    public String getFilterpath() {
        return filterpath;
    }

    public void setFilterpath(String filterpath) {
        this.filterpath = filterpath;
    }
}
