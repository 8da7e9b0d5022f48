/*
 * Carries the list of addresses inside an address-list reply. The list is null until set and is
 * typed as ArrayList rather than List, so callers must pass that class.
 */
package com.draratro.store.china.bean.user.address;

import java.io.Serializable;
import java.util.ArrayList;

public class AddrListResult implements Serializable {

    private ArrayList<Addr> addressList;

    public ArrayList<Addr> getAddressList() {
        return addressList;
    }

    public void setAddressList(ArrayList<Addr> addressList) {
        this.addressList = addressList;
    }

    @Override
    public String toString() {
        // Prints each Addr through its own toString, so one line holds the whole list.
        return "AddrListResult{" +
                "addressList=" + addressList +
                '}';
    }

}
