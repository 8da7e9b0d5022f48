/*
 * Callback of the address picker; it receives all four levels in one call, from the province down
 * to the street.
 */
package com.draratro.store.china.ui.activity.dealersearch.addressutil.listener;

import com.draratro.store.china.ui.activity.dealersearch.addressutil.AddressItem;

/**
 * Hears the address picked in the CityPickerDialog; the levels not picked are null.
 */
public interface AddressPickListener {

    void onAddressPicked(AddressItem province, AddressItem city, AddressItem county, AddressItem street);
}
