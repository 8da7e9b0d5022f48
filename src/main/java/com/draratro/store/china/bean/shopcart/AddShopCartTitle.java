/*
 * Adapts the main product of an add-to-cart answer to IAddshopCartTitle. The setters store raw
 * strings, and each getter converts on read: the quantity becomes an int, and each price becomes
 * labelled display text through EightDProduct.getPrice. The description and the 8D code are
 * returned under the interface's names, getTitle and getCode8d.
 */
package com.draratro.store.china.bean.shopcart;

import com.draratro.store.china.bean.product.EightDProduct;
import com.draratro.store.china.bean.product.IAddshopCartTitle;
import com.draratro.store.china.bean.product.Price;
import com.draratro.store.china.lib.util.StringUtils;

/**
 * The main product of an add-to-cart answer, shown the same way as the product being added.
 */
public class AddShopCartTitle implements IAddshopCartTitle {
	private String product8D;
	private String productDesc;
	private String quantity;
	private String grossPrice;
	private String orginalPrice;
	private String imgURL;

	public String getProduct8D() {
		return product8D;
	}

	public void setProduct8D(String product8D) {
		this.product8D = product8D;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public void setGrossPrice(String grossPrice) {
		this.grossPrice = grossPrice;
	}

	public void setOrginalPrice(String orginalPrice) {
		this.orginalPrice = orginalPrice;
	}

	public String getImgURL() {
		return imgURL;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}

	@Override
	public String getTitle() {
		return productDesc;
	}

	@Override
	public String getCode8d() {
		return product8D;
	}

	/**
	 * An empty quantity counts as 0.
	 */
	@Override
	public int getCount() {
		// The text is trimmed before parsing, so " 2 " gives 2. Text that is not a whole number
		// after trimming throws NumberFormatException.
		return StringUtils.isEmpty(quantity) ? 0 : Integer.valueOf(quantity.trim());
	}

	@Override
	public String getGrossPrice() {
		// With no price sent, this returns an empty string rather than a bare "member price"
		// label, so a missing price shows no label either.
		return !StringUtils.isEmpty(grossPrice) ? "会员价：" + EightDProduct.getPrice(grossPrice.trim(), Price.PRICE_PREIFX_DEFAULT_FORMAT) : "";
	}

	@Override
	public String getOriginalPrice() {
		// Follows the same rule as the member price, but with the plain "price" label.
		return !StringUtils.isEmpty(orginalPrice) ? "价格：" + EightDProduct.getPrice(orginalPrice.trim(), Price.PRICE_PREIFX_DEFAULT_FORMAT) : "";
	}

	@Override
	public String getImage() {
		return imgURL;
	}

	@Override
	public String toString() {
		return "AddShopCartTitle{" +
				"product8D='" + product8D + '\'' +
				", productDesc='" + productDesc + '\'' +
				", quantity='" + quantity + '\'' +
				", grossPrice='" + grossPrice + '\'' +
				", orginalPrice='" + orginalPrice + '\'' +
				", imgURL='" + imgURL + '\'' +
				'}';
	}
}
