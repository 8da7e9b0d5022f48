/*
 * One product row from a search result, exposed through IProduct so lists can render it. Most
 * IProduct methods map straight onto fields. Two derive text instead: priceView adds an "RMB "
 * prefix, and statusView picks which stock status to show depending on whether product8DID is set.
 * getProductLinkTXT turns productLinkURL into the address of a JSON mapping file. productPrice is
 * kept apart from the price string and is set through setProductPrice.
 */
package com.draratro.store.china.bean.search;

import com.draratro.store.china.bean.product.IProduct;
import com.draratro.store.china.bean.product.ProductPrice;
import com.draratro.store.china.lib.util.StringUtils;

public class SearchProduct implements IProduct {

	private String categoryID;
	private String productID;
	private String product8DID;
	private String title;
	private String description;
	private String categoryName;
	private String productStatus;
	private String productStockStatus;
	private String imageURL;
	private String productLinkURL;
	private String price;
	private String customStockMessage;
	private String priceRMB;

	private ProductPrice productPrice;

	public String getProductLinkTXT() {

		String repString="";

		if (StringUtils.isEmpty(productLinkURL)){

			repString="";

		}else{

			// replaceAll takes a regular expression, so ? and * must be escaped as \\? and \\*, or
			// they would be read as quantifiers. "/", "#" and "&" need no escape.
			repString=	productLinkURL.replace("http://","").replace("https://","").replaceAll("/","-").replaceAll("\\?","-").replaceAll("#","-").replaceAll("\\*","-").replaceAll("&","-");
			repString="http://www.shop.example/mobile_app/mappingdata/" +repString+".json";

		}


		return repString;
	}

	@Override
	public void setProductPrice(ProductPrice productPrice) {
		this.productPrice = productPrice;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getProduct8DID() {
		return product8DID;
	}

	public void setProduct8DID(String product8DID) {
		this.product8DID = product8DID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getProductStatus() {
		return productStatus;
	}

	public void setProductStatus(String productStatus) {
		this.productStatus = productStatus;
	}

	public String getProductStockStatus() {
		return productStockStatus;
	}

	public void setProductStockStatus(String productStockStatus) {
		this.productStockStatus = productStockStatus;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getProductLinkURL() {
		return productLinkURL;
	}

	public void setProductLinkURL(String productLinkURL) {
		this.productLinkURL = productLinkURL;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCustomStockMessage() {
		return customStockMessage;
	}

	public void setCustomStockMessage(String customStockMessage) {
		this.customStockMessage = customStockMessage;
	}

	public String getPriceRMB() {
		return priceRMB;
	}

	public void setPriceRMB(String priceRMB) {
		this.priceRMB = priceRMB;
	}


	@Override
	public String toString() {
		return "SearchProduct{" +
				"categoryID='" + categoryID + '\'' +
				", productID='" + productID + '\'' +
				", product8DID='" + product8DID + '\'' +
				", title='" + title + '\'' +
				", description='" + description + '\'' +
				", categoryName='" + categoryName + '\'' +
				", productStatus='" + productStatus + '\'' +
				", productStockStatus='" + productStockStatus + '\'' +
				", imageURL='" + imageURL + '\'' +
				", productLinkURL='" + productLinkURL + '\'' +
				", price='" + price + '\'' +
				", customStockMessage='" + customStockMessage + '\'' +
				", priceRMB='" + priceRMB + '\'' +
				", getProductPrice='" + productPrice + '\'' +
				'}';
	}

	@Override
	public boolean isNewProduct() {
		// Exact match on productStatus: only "新品" counts as new, and only "促销" (next method)
		// counts as hot. null gives false.
		return "新品".equals(productStatus);
	}

	@Override
	public boolean isHotProduct() {
		return "促销".equals(productStatus);
	}

	@Override
	public String seriesName() {
		return title;
	}

	@Override
	public ProductPrice getProductPrice() {
		return productPrice;
	}

	@Override
	public String description() {
		return description;
	}

	@Override
	public String imgUrl() {
		return imageURL;
	}

	@Override
	public String getproduct8D() {
		return product8DID;
	}

	@Override
	public boolean hasPrice() {
		// Price text counts only when it is non-empty; priceView relies on this and returns ""
		// otherwise.
		return !StringUtils.isEmpty(price);
	}

	@Override
	public String priceView() {
		// For example, price "1999" gives "RMB 1999", with a space after RMB.
		return hasPrice() ?"RMB "+price:"";
	}

	@Override
	public String productLink() {
		return productLinkURL;
	}

	@Override
	public boolean isEmpity8dPrice() {
		// Despite the name, this checks product8DID, not any price field.
		return StringUtils.isEmpty(product8DID);
	}

	@Override
	public String getProductStokeStatus() {
		return productStatus;
	}

	/**
	 * Chooses the status label to show. Without product8DID, only "即将上市" and "在线售罄" are shown, and
	 * anything else gives "". With product8DID, "正常销售" and "缺货" are hidden as "", and any other
	 * non-empty productStockStatus is returned as it is. For example, product8DID "X" with status
	 * "预售" returns "预售".
	 */
	@Override
	public String statusView() {
		String state = "";
		if (StringUtils.isEmpty(product8DID)) {
			if ("即将上市".equals(productStockStatus)) {
				state = "即将上市";
			} else if ("在线售罄".equals(productStockStatus)) {
				state = "在线售罄";
			}
		} else {
			if ("正常销售".equals(productStockStatus)
					|| "缺货".equals(productStockStatus) ) {
                state="";
			} else if(!StringUtils.isEmpty(productStockStatus)){

			   state=productStockStatus;

			}

		}

		return state;
	}


	@Override
	public String getType() {
		// Always returns null for this type.
		return null;
	}

}
