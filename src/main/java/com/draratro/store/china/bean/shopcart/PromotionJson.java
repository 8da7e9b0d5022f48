/*
 * Response envelope built on ResultMsgData whose resultData is a PromotionResult. Unlike the other
 * envelopes here, it does not override toString.
 */
package com.draratro.store.china.bean.shopcart;

import com.draratro.store.china.bean.result.ResultMsgData;

public class PromotionJson  extends ResultMsgData{
	
	PromotionResult resultData;

	public PromotionResult getResultData() {
		return resultData;
	}

	public void setResultData(PromotionResult resultData) {
		this.resultData = resultData;
	}
	
	

}
