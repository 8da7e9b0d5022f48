/*
 * One related item offered with a cart product, such as an accessory, free gift, service or bundle
 * part. Its relationType code picks a placeholder drawable in getImageLoad. The price getters turn
 * raw price strings into labelled display text through EightDProduct.getPrice. The selected,
 * toSelected and clickable flags hold UI state kept beside the server data.
 */
package com.draratro.store.china.bean.shopcart;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.product.EightDProduct;
import com.draratro.store.china.bean.product.Price;
import com.draratro.store.china.lib.util.StringUtils;

import java.io.Serializable;

public class AddShopSubDetail implements Serializable {

	/**
	 * Single-letter relation codes, compared against relationType in getImageLoad's switch.
	 */
	public static final String RELATIONTYPE_ACCESSORIES = "A";
	public static final String RELATIONTYPE_FREE = "U";
	public static final String RELATIONTYPE_SERVICE = "R";
	public static final String RELATIONTYPE_BUNDLE = "C";

	private String grossPrice;
	private String product8D;
	private String productDesc;
	private String orginalPrice;
	private String imgURL;
	private String relationType;
	private boolean selected;
	private boolean toSelected;
	/**
	 * Defaults to true, so an item is clickable until setClickable(false) is called.
	 */
	private boolean clickable=true;

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setGrossPrice(String grossPrice) {
        this.grossPrice = grossPrice;
    }

    public String getImgURL() {
		return imgURL;
	}

	/**
	 * Maps relationType to a loading placeholder. An unlisted code such as "X" reaches default and
	 * returns 0. A null relationType makes the string switch throw NullPointerException, so it
	 * must be set before this is called.
	 */
	public int getImageLoad() {
		int resId = 0;
		switch (relationType) {
		case RELATIONTYPE_BUNDLE:
			resId = R.drawable.loading_bundle;
			break;
		case RELATIONTYPE_SERVICE:
			resId = R.drawable.loading_service;
			break;
		case RELATIONTYPE_FREE:
			resId = R.drawable.loading_free;
			break;
		case RELATIONTYPE_ACCESSORIES:
			resId = R.drawable.loading_accessories;
			break;
		default:
			break;
		}
		return resId;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}

	public String getOrginalPrice() {
		// Returns "" when StringUtils.isEmpty reports no price. Otherwise it trims the raw value,
		// formats it with the default price-prefix format and puts the 价格： label in front.
		if (StringUtils.isEmpty(orginalPrice))
			return "";
		else
			return "价格：" + EightDProduct.getPrice(orginalPrice.trim(), Price.PRICE_PREIFX_DEFAULT_FORMAT);
	}

	public String getGrossPrice() {
		// Follows the same rule as getOrginalPrice, applied to grossPrice with the 会员价： label.
		if (StringUtils.isEmpty(grossPrice))
			return "";
		else
			return "会员价：" + EightDProduct.getPrice(grossPrice.trim(), Price.PRICE_PREIFX_DEFAULT_FORMAT);
	}

	public void setOrginalPrice(String orginalPrice) {
		this.orginalPrice = orginalPrice;
	}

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

	public String getRelationType() {
		return relationType;
	}

	public void setRelationType(String relationType) {
		this.relationType = relationType;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isToSelected() {
		return toSelected;
	}

	public void setToSelected(boolean toSelected) {
		this.toSelected = toSelected;
	}

	@Override
	public String toString() {
		// toSelected and clickable are not included in this text.
		return "AddShopSubDetail{" +
				"grossPrice='" + grossPrice + '\'' +
				", product8D='" + product8D + '\'' +
				", productDesc='" + productDesc + '\'' +
				", orginalPrice='" + orginalPrice + '\'' +
				", imgURL='" + imgURL + '\'' +
				", relationType='" + relationType + '\'' +
				", selected='" + selected + '\'' +
				'}';
	}
}
