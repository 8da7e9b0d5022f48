/*
 * Holds one county of the area picker and gives its id and name through AddressItem; it has no
 * level below it.
 */
package com.draratro.store.china.bean.dealersearch;

import com.draratro.store.china.ui.activity.dealersearch.addressutil.AddressItem;

import java.io.Serializable;

/**
 * A county (district) of the area picker.
 */
public class County implements AddressItem, Serializable {

    private String id;
    private String name;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
