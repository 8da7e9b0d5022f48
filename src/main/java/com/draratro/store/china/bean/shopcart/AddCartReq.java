/*
 * One product line of an add-to-cart request: the product code and quantity and, for an item added
 * alongside another, the main product, relation type and parent code. All values are kept as
 * strings, and AddCartReqJson groups instances.
 */
package com.draratro.store.china.bean.shopcart;

import java.io.Serializable;

public class AddCartReq implements Serializable{

	private String product8D;
	/**
	 * Kept as text, so no numeric range or format is checked here.
	 */
	private String quantity;
	private String mainProduct;
	private String relationType;
	private String parent8D;

	public String getProduct8D() {
		return product8D;
	}

	public void setProduct8D(String product8D) {
		this.product8D = product8D;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getMainProduct() {
		return mainProduct;
	}

	public void setMainProduct(String mainProduct) {
		this.mainProduct = mainProduct;
	}

	public String getRelationType() {
		return relationType;
	}

	public void setRelationType(String relationType) {
		this.relationType = relationType;
	}

	public String getParent8D() {
		return parent8D;
	}

	public void setParent8D(String parent8d) {
		parent8D = parent8d;
	}
}
