/*
 * Wraps a list of AddCartReq entries as the products of one add-to-cart request. The list is
 * stored and returned as given.
 */
package com.draratro.store.china.bean.shopcart;

import java.io.Serializable;
import java.util.List;

public class AddCartReqJson implements Serializable {

	List<AddCartReq> products;

	public List<AddCartReq> getProducts() {
		return products;
	}

	public void setProducts(List<AddCartReq> products) {
		this.products = products;
	}
}
