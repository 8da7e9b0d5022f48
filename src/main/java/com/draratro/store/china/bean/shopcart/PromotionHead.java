/*
 * One promotion group: a message text plus the list of PromotionItem entries under it.
 * PromotionResult holds a list of these groups.
 */
package com.draratro.store.china.bean.shopcart;

import java.io.Serializable;
import java.util.List;

public class PromotionHead implements Serializable {
	
	private String message;
	private List<PromotionItem> promotion;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<PromotionItem> getPromotion() {
		return promotion;
	}

	public void setPromotion(List<PromotionItem> promotion) {
		this.promotion = promotion;
	}
}
