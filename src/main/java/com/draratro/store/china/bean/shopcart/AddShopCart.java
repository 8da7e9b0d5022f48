/*
 * Result of adding a product to the cart: the main product's details plus four lists of related
 * AddShopSubDetail items for accessories, free items (FOC), services and bundles. The class only
 * stores these, and any list stays null unless its setter was called.
 */
package com.draratro.store.china.bean.shopcart;

import java.io.Serializable;
import java.util.ArrayList;

public class AddShopCart implements Serializable {
	private AddShopCartTitle productDet;
	/**
	 * The upper-case field names appear unchanged in the accessor names and in toString output.
	 */
	private ArrayList<AddShopSubDetail> ACCESSORIES;
	private ArrayList<AddShopSubDetail> FOC;
	private ArrayList<AddShopSubDetail> SERVICE;
	private ArrayList<AddShopSubDetail> BUNDLE;

	public AddShopCartTitle getProductDet() {
		return productDet;
	}

	public void setProductDet(AddShopCartTitle productDet) {
		this.productDet = productDet;
	}

	public ArrayList<AddShopSubDetail> getACCESSORIES() {
		return ACCESSORIES;
	}

	public void setACCESSORIES(ArrayList<AddShopSubDetail> ACCESSORIES) {
		this.ACCESSORIES = ACCESSORIES;
	}

	public ArrayList<AddShopSubDetail> getBUNDLE() {
		return BUNDLE;
	}

	public void setBUNDLE(ArrayList<AddShopSubDetail> BUNDLE) {
		this.BUNDLE = BUNDLE;
	}

	public ArrayList<AddShopSubDetail> getFOC() {
		return FOC;
	}

	public void setFOC(ArrayList<AddShopSubDetail> FOC) {
		this.FOC = FOC;
	}

	public ArrayList<AddShopSubDetail> getSERVICE() {
		return SERVICE;
	}

	public void setSERVICE(ArrayList<AddShopSubDetail> SERVICE) {
		this.SERVICE = SERVICE;
	}

	@Override
	public String toString() {
		// Null lists print as "null" in this text.
		return "AddShopCart{" +
				"productDet=" + productDet +
				"ACCESSORIES=" + ACCESSORIES +
				", FOC=" + FOC +
				", SERVICE=" + SERVICE +
				", BUNDLE=" + BUNDLE +
				'}';
	}

}
