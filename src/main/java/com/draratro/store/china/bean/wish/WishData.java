/*
 * Holds one wish list answer. totalCount is stored on its own and is not derived from the list's
 * size, and the list may be null.
 */
package com.draratro.store.china.bean.wish;

import java.io.Serializable;
import java.util.List;

/**
 * The wish list: its entries and their total count.
 */
public class WishData implements Serializable {

    private int totalCount;
    private List<WishItem> wishList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<WishItem> getWishList() {
        return wishList;
    }

    public void setWishList(List<WishItem> wishList) {
        this.wishList = wishList;
    }
}
