/*
 * Summary of a shopping cart: id, address number, final price, total quantity, freight, and the
 * lists of payment and shipping options. The price getters format or test finalPrice for display.
 * Each read of an option list marks one entry as selected, chosen by getDefaultPayWay or
 * getDefaultTransport. Those finders prefer an entry whose description equals DEFAULTPAYWAY or
 * DEFAULTTRANSPORT and otherwise fall back to the first entry.
 */
package com.draratro.store.china.bean.shopcart;

import com.draratro.store.china.bean.order.CitySpecificInfoItem;
import com.draratro.store.china.bean.product.EightDProduct;
import com.draratro.store.china.bean.product.Price;
import com.draratro.store.china.lib.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopCartHeader implements Serializable {
	public static final String DEFAULTPAYWAY = "在线支付";
	public static final String DEFAULTTRANSPORT = "Sony 指定";

	private String cartId;
	private String dAddressNo;
	private String finalPrice;
	private String totalQuantity;
	private String freight;
	private ArrayList<CitySpecificInfoItem> dPaymentType;
	private ArrayList<CitySpecificInfoItem> dShippingType;

	public String getCartId() {
		return cartId;
	}

	public void setCartId(String cartId) {
		this.cartId = cartId;
	}

	public String getdAddressNo() {
		return dAddressNo;
	}

	public void setdAddressNo(String dAddressNo) {
		this.dAddressNo = dAddressNo;
	}

	/**
	 * Requires dPaymentType to be non-null. Each call resets every select flag so that only
	 * entries whose id equals the default's id are selected, which overwrites any earlier choice.
	 * For an empty list the loop never runs, so the null default is never read.
	 */
	public ArrayList<CitySpecificInfoItem> getdPaymentType() {
		CitySpecificInfoItem defaultItem = getDefaultPayWay();
		for (CitySpecificInfoItem item : dPaymentType) {
			if (item.getId().equals(defaultItem.getId())) {
				item.setSelect(true);
			} else {
				item.setSelect(false);
			}
		}
		return dPaymentType;
	}

	public void setdPaymentType(ArrayList<CitySpecificInfoItem> dPaymentType) {
		this.dPaymentType = dPaymentType;
	}

	/**
	 * Same rule as getdPaymentType, applied to dShippingType with getDefaultTransport.
	 */
	public ArrayList<CitySpecificInfoItem> getdShippingType() {
		CitySpecificInfoItem defaultItem = getDefaultTransport();
		for (CitySpecificInfoItem item : dShippingType) {
			if (item.getId().equals(defaultItem.getId())) {
				item.setSelect(true);
			} else {
				item.setSelect(false);
			}
		}
		return dShippingType;
	}

	public void setdShippingType(ArrayList<CitySpecificInfoItem> dShippingType) {
		this.dShippingType = dShippingType;
	}

	public String getFinalPrice() {
		if (!StringUtils.isEmpty(finalPrice)) {
			return EightDProduct.getPrice(finalPrice.trim(), Price.PRICE_PREIFX_DEFAULT_FORMAT);
		} else {
			// An empty price returns the literal "RMB 0" without going through the formatter.
			return "RMB 0";
		}
	}

	/**
	 * Parses the trimmed finalPrice. For example, "200" or "350.5" give the free-shipping message,
	 * "199.9" gives the spend-200 hint, and an empty value gives "". Non-numeric text makes
	 * Float.parseFloat throw NumberFormatException.
	 */
	public String getFreeStr(){
		if (!StringUtils.isEmpty(finalPrice)) {
			Float price=Float.parseFloat(finalPrice.trim());
			if(price>=200){
				return "订单已免运费";
			}else{
				return "订单满200元可免运费";
			}
		}else {
			return "";
		}
	}

	/**
	 * Returns exactly the text of getFinalPrice.
	 */
	public String getFinalPriceWithStart() {
		return getFinalPrice();
	}

	public void setFinalPrice(String finalPrice) {
		this.finalPrice = finalPrice;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getTotalQuantity() {
		return totalQuantity;
	}

	public String getTotalQuantityWithAround() {
		// A null totalQuantity appears as "null" inside the wrapper text.
		return "共 " + totalQuantity + " 件";
	}

	public void setTotalQuantity(String totalQuantity) {
		this.totalQuantity = totalQuantity;
	}

	/**
	 * Returns null for a null or empty list. With three options where only the second's
	 * description equals DEFAULTPAYWAY, it returns the second. If none match, it returns the
	 * first.
	 */
	public CitySpecificInfoItem getDefaultPayWay() {
		if ((dPaymentType == null) || (dPaymentType.size() == 0)) {
			return null;
		}
		for (CitySpecificInfoItem item : dPaymentType) {
			if (DEFAULTPAYWAY.equals(item.getDescription())) {
				return item;
			}
		}
		return dPaymentType.get(0);
	}

	/**
	 * Same selection rule as getDefaultPayWay, matching descriptions against DEFAULTTRANSPORT in
	 * dShippingType.
	 */
	public CitySpecificInfoItem getDefaultTransport() {
		if ((dShippingType == null) || (dShippingType.size() == 0)) {
			return null;
		}
		for (CitySpecificInfoItem item : dShippingType) {
			if (DEFAULTTRANSPORT.equals(item.getDescription())) {
				return item;
			}
		}
		return dShippingType.get(0);
	}

	@Override
	public String toString() {
		return "ShopCartHeader{" +
				"dAddressNo='" + dAddressNo + '\'' +
				", finalPrice='" + finalPrice + '\'' +
				", totalQuantity='" + totalQuantity + '\'' +
				", freight='" + freight + '\'' +
				", dShippingType='" + dShippingType + '\'' +
				", dPaymentType='" + dPaymentType + '\'' +
				'}';
	}
}
