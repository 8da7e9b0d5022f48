/*
 * The common shape of every address level, so pickers and listeners can handle all the levels
 * alike.
 */
package com.draratro.store.china.ui.activity.dealersearch.addressutil;

/**
 * One level of a picked address (province, city, county or street): its name and id.
 */
public interface AddressItem {

    String getName();

    String getId();
}
