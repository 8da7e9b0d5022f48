/*
 * Holds one province of the area picker: its id and name, exposed through AddressItem, and its
 * cities, which hold counties in turn.
 */
package com.draratro.store.china.bean.dealersearch;

import com.draratro.store.china.ui.activity.dealersearch.addressutil.AddressItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A province of the area picker and its cities.
 */
public class Province implements AddressItem, Serializable {

    private String id;
    private String name;
    private List<City> cityList = new ArrayList<>();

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

    public List<City> getCityList() {
        // A null list gives a fresh empty list on each call, so items added to it are lost;
        // setCityList is the way to store a list.
        return cityList == null ? new ArrayList<City>() : cityList;
    }

    public void setCityList(List<City> cityList) {
        this.cityList = cityList;
    }
}
