/*
 * Response envelope built on ResultMsgData that carries an AddShopCart as its resultData.
 */
package com.draratro.store.china.bean.shopcart;

import com.draratro.store.china.bean.result.ResultMsgData;

public class AddShopCartJson extends ResultMsgData {
	private AddShopCart resultData;

	public AddShopCart getResultData() {
		return resultData;
	}

	public void setResultData(AddShopCart resultData) {
		this.resultData = resultData;
	}

	@Override
	public String toString() {
		// Adds this class's fields after the inherited toString text.
		return super.toString() + "AddShopCartJson{" +
				"resultData=" + resultData +
				'}';
	}
}
