/*
 * Describes one product specification row as three strings: a title, an eightd sub-line and a
 * description. CatProductResult holds these rows in a list.
 */
package com.draratro.store.china.bean.productinfocategory;

import java.io.Serializable;

/**
 * 产品规格
 */

public class CateProductSpecification implements Serializable {

	/**
	 * 标题
	 */
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 标题下级
	 */
	private String eightd;

	/**
	 * eightd holds whatever text is set for the line under the title; nothing in the class checks
	 * or converts it.
	 */
	public String getEightd() {
		return eightd;
	}

	public void setEightd(String eightd) {
		this.eightd = eightd;
	}


	/**
	 * 标题下级^_^
	 */
	private String description;


	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
