/*
 * Pairs the result messages inherited from ResultMsgData with a SilentAddShopCart payload, so the
 * same success check used for other results can gate it. Its toString puts resultData first and
 * then appends the base class's text.
 */
package com.draratro.store.china.bean.product;

import com.draratro.store.china.bean.result.ResultMsgData;

/**
 * 不选购加入购物车
 */

public class SilentAddShopCartResult extends ResultMsgData {


	/**
	 * 结果实体
	 */
	private SilentAddShopCart resultData;

	public SilentAddShopCart getResultData() {
		return resultData;
	}

	public void setResultData(SilentAddShopCart resultData) {
		this.resultData = resultData;
	}

	@Override
	public String toString() {
		return "SilentAddShopCartResult{" +
				"resultData=" + resultData +
				"}" + super.toString();
	}
}
