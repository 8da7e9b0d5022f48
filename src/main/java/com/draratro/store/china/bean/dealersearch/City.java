/*
 * Holds one city of the area picker: its id and name, exposed through AddressItem, and its list of
 * counties.
 */
package com.draratro.store.china.bean.dealersearch;

import com.draratro.store.china.ui.activity.dealersearch.addressutil.AddressItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A city of the area picker and its counties (districts).
 */
public class City implements AddressItem, Serializable {

    private String id;
    private String name;
    private List<County> countyList = new ArrayList<>();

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

    public List<County> getCountyList() {
        // A null list is replaced by a new empty list on each call, so anything added to it is not
        // kept. Only a non-null stored list is returned itself.
        return countyList == null ? new ArrayList<County>() : countyList;
    }

    public void setCountyList(List<County> countyList) {
        this.countyList = countyList;
    }
}
