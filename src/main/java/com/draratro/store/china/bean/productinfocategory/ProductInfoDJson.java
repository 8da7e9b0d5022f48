/*
 * Top-level wrapper for product category data, with the whole page held in one CatProductResult
 * under resultData, which stays null until set.
 */
package com.draratro.store.china.bean.productinfocategory;

import java.io.Serializable;

/**
 * Product category data
 */

public class ProductInfoDJson implements Serializable {


	/**
	 * 分类系列结果
	 */
	private CatProductResult resultData;

	public CatProductResult getResultData() {
		return resultData;
	}

	public void setResultData(CatProductResult resultData) {
		this.resultData = resultData;
	}

}
