/*
 * Adapts a search category, with its type, display name and subcategories, to the
 * ProductFilterItem interface used by filter lists. getTitle returns catType and not catname.
 * isCheck is the selection state, which a caller toggles through setCheck. isRight reports whether
 * the category has any subcategories. detail is free text that starts empty and is set from
 * outside, so it does not come from the category data.
 */
package com.draratro.store.china.bean.search;

import com.draratro.store.china.bean.product.ProductFilterItem;

import java.util.List;

public class SearchCategory implements ProductFilterItem {
	/**
	 * catType:Audio/Mobile/Visual/Home Video
	 * catname:音频/移动/娱乐/智能家居
	 * subCategories : [{"category":"Audio","subcategoryname":"walkman","totalcount":1},{"category":"Audio","subcategoryname":"耳机","totalcount":9},{"category":"Audio","subcategoryname":"手提式扬声器","totalcount":17},{"category":"Audio","subcategoryname":"时钟收音机","totalcount":2},{"category":"Audio","subcategoryname":"耳麦","totalcount":18},{"category":"Audio","subcategoryname":"播放机","totalcount":13},{"category":"Audio","subcategoryname":"组合扬声器","totalcount":1},{"category":"Audio","subcategoryname":"便携式扬声器","totalcount":9},{"category":"Audio","subcategoryname":"扬声器","totalcount":1},{"category":"Audio","subcategoryname":"音箱","totalcount":1}]
	 */

	private String catType;
	private String catname;
	/**
	 * The field is named subcategories, while its getter and setter use getSubCategories and
	 * setSubCategories.
	 */
	private List<SearchSubCategory> subcategories;

	public String getCatType() {
		return catType;
	}

	public void setCatType(String catType) {
		this.catType = catType;
	}

	public List<SearchSubCategory> getSubCategories() {
		return subcategories;
	}

	public void setSubCategories(List<SearchSubCategory> subCategories) {
		subcategories = subCategories;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	@Override
	public String toString() {
		return "SearchCategory{" +
				"catType='" + catType + '\'' +
				", catname='" + catname + '\'' +
				", subCategories=" + subcategories +
				'}';
	}

	/**
	 * Starts false on each new instance and changes only through setCheck.
	 */
	private boolean isCheck=false;

	@Override
	public String getTitle() {
		return catType;
	}

	@Override
	public boolean isCheck() {
		return isCheck;
	}

	@Override
	public boolean isRight() {
		// True only when subcategories is non-null and has at least one entry. Null or an empty
		// list gives false.
		return   subcategories==null || subcategories.size()==0?false:true;
	}
	/**
	 * Starts as an empty string instead of null, so getDetail returns "" until setDetail is
	 * called.
	 */
	private String detail = "";

	public void setDetail(String detail) {
		this.detail = detail;
	}
	@Override
	public String getDetail() {
		return  detail;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
