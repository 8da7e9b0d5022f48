/*
 * Wraps a single ProductSpec in the result field, with a plain getter and setter for it.
 */
package com.draratro.store.china.bean.product;

public class ProductSpecResult {

	ProductSpec result ;

	public ProductSpec getResult() {
		return result;
	}

	public void setResult(ProductSpec result) {
		this.result = result;
	}

}
