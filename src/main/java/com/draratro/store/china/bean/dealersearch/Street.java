/*
 * AddressItem whose name, code and id getters all return null; it stores nothing and is only
 * Serializable.
 */
package com.draratro.store.china.bean.dealersearch;

import com.draratro.store.china.ui.activity.dealersearch.addressutil.AddressItem;

import java.io.Serializable;

public class Street implements AddressItem , Serializable{

	@Override
	public String getName() {
		return null;
	}

	public String getCode() {
		return null;
	}

	@Override
	public String getId() {
		return null;
	}

}
