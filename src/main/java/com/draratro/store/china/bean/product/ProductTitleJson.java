/*
 * Holds the tab list shown at the top of a product list, as a list of ProductListTitle entries. It
 * implements Serializable and has a toString that prints the whole list for logging.
 */
package com.draratro.store.china.bean.product;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品列表顶部结构
 */
public class ProductTitleJson implements Serializable {



	private ArrayList<ProductListTitle> tablist;


	public ArrayList<ProductListTitle> getTablist() {
		return tablist;
	}

	public void setTablist(ArrayList<ProductListTitle> tablist) {
		this.tablist = tablist;
	}

	@Override
	public String toString() {
		return "ProductTitleJson{" +
				"tablist=" + tablist +
				'}';
	}
}
