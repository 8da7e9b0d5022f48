/*
 * Serializable root wrapper that holds one PageJson page.
 */
package com.draratro.store.china.bean.index;

import java.io.Serializable;

public class MainJson implements Serializable {

    private PageJson page;

    public PageJson getPage() {
        return this.page;
    }

    public void setPage(PageJson page) {
        this.page = page;
    }

    /**
     * Two wrappers are equal when their pages are equal, and PageJson decides that by version.
     * With a null page here, the identity check decides.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof MainJson && page != null) {
            return page.equals(((MainJson) o).getPage());
        } else {
            return super.equals(o);
        }
    }

    @Override
    public String toString() {
        return "MainJson{" + "page=" + page + '}';
    }
}
