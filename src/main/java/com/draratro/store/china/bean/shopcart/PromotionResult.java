/*
 * Holds the promotion_head list of PromotionHead groups, which forms the payload of a
 * PromotionJson response.
 */
package com.draratro.store.china.bean.shopcart;

import java.io.Serializable;
import java.util.List;

public class PromotionResult implements Serializable {

	private List<PromotionHead> promotion_head;

	public List<PromotionHead> getPromotion_head() {
		return promotion_head;
	}

	public void setPromotion_head(List<PromotionHead> promotion_head) {
		this.promotion_head = promotion_head;
	}

}
