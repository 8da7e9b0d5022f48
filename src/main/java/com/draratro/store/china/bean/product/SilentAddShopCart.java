/*
 * Carries the product detail that comes back when an item is put in the shopping cart without a
 * selection step, as one AddShopCartTitle. Its toString embeds that object's own text.
 */
package com.draratro.store.china.bean.product;

import com.draratro.store.china.bean.shopcart.AddShopCartTitle;

import java.io.Serializable;

public class SilentAddShopCart implements Serializable {


	private AddShopCartTitle productDet;

	public AddShopCartTitle getProductDet() {
		return productDet;
	}

	public void setProductDet(AddShopCartTitle productDet) {
		this.productDet = productDet;
	}

	@Override
	public String toString() {
		return "SilentAddShopCart{" +
				"productDet=" + productDet +
				'}';
	}
}
