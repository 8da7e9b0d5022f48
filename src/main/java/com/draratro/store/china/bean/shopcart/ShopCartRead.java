/*
 * Pairs a cart header with its list of cart lines, as the data part of a cart read reply. The list
 * is whatever is set here and stays null until then.
 */
package com.draratro.store.china.bean.shopcart;

import java.io.Serializable;
import java.util.List;

public class ShopCartRead implements Serializable {

    private ShopCartHeader header;

    /**
     * Each entry is a top-level cart line whose own child lists hold related items.
     */
    private List<ShopCartItem> itemList;

    public ShopCartHeader getHeader() {
        return header;
    }

    public void setHeader(ShopCartHeader header) {
        this.header = header;
    }

    public List<ShopCartItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<ShopCartItem> itemList) {
        this.itemList = itemList;
    }

    @Override
    public String toString() {
        return "ShopCartRead{" +
                "header=" + header +
                ", itemList=" + itemList +
                '}';
    }
}
