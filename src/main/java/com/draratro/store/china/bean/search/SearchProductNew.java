/*
 * A product entry from the newer search or block feed, exposed through IProduct alongside
 * SearchProduct. Names come from shortname or longname depending on type. The link is imgclickurl,
 * and the price comes from defaultprice. Several IProduct methods return fixed values here:
 * isEmpity8dPrice returns false, and getProductStokeStatus and statusView return null, so callers
 * get no status label from this class. color and productPrice are separate objects set from
 * outside.
 */
package com.draratro.store.china.bean.search;

import com.draratro.store.china.bean.index.Block;
import com.draratro.store.china.bean.product.IProduct;
import com.draratro.store.china.bean.product.ProductPrice;
import com.draratro.store.china.lib.util.StringUtils;

public class SearchProductNew extends Block implements IProduct {

	private String pageid;
	private String type;

	private String prod8did;
	private String shortname;
	private String desc;
	private String imgurl;
	private String imgclickurl;
	private String imgclickurlapp;
	private String status;
	private String stockstatus;

	private String heromodel;
	private String defaultprice;
	private String memberprice;
	private String mtype;

	private String memberpriceflag;
	private String appjson;
	private String longname;
	private ProductPrice productPrice;

	/**
	 * The colour data for this entry is held as a SearchPrdColor object; it stays null until
	 * setColor is called.
	 */
	private SearchPrdColor color;

	@Override
	public boolean isNewProduct() {
		return "新品".equals(status);
	}

	@Override
	public boolean isHotProduct() {
		return "促销".equals(status);
	}

	@Override
	public String seriesName() {
		// Only when type is exactly "activity" is shortname used; any other type, including null,
		// uses longname.
		return "activity".equals(type)?shortname:longname;
	}

	@Override
	public ProductPrice getProductPrice() {
		return productPrice;
	}

	@Override
	public void setProductPrice(ProductPrice productPrice) {
		this.productPrice=productPrice;
	}

	@Override
	public String description() {
		return desc;
	}

	@Override
	public String imgUrl() {
		return imgurl;
	}

	@Override
	public String getproduct8D() {
		return prod8did;
	}

	@Override
	public boolean hasPrice() {
		// Only defaultprice decides whether a price exists; memberprice plays no part in this
		// check.
		return !StringUtils.isEmpty(defaultprice);
	}

	@Override
	public String priceView() {
		// Both inner branches build the same text, so the result is "RMB:" followed by
		// defaultprice, with no space. For example, defaultprice "1999" gives "RMB:1999", and an
		// empty defaultprice gives "".
		return hasPrice()?(StringUtils.isEmpty(memberprice)?"RMB:"+defaultprice:"RMB:"+defaultprice):"";
	}

	@Override
	public String productLink() {
		// Returns imgclickurl; the separate imgclickurlapp field is not used by this method.
		return imgclickurl;
	}
	@Override
	public boolean isEmpity8dPrice() {
		// Fixed at false, so callers never treat this entry as missing an 8D id, whatever prod8did
		// holds.
		return false;
	}
	@Override
	public String getProductStokeStatus() {
		// Returns null here, and statusView below does the same, so callers must handle a missing
		// status.
		return null;
	}
	@Override
	public String statusView() {
		return null;
	}

	public String getPageid() {
		return pageid;
	}

	public void setPageid(String pageid) {
		this.pageid = pageid;
	}

	@Override
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getProd8did() {
		return prod8did;
	}

	public void setProd8did(String prod8did) {
		this.prod8did = prod8did;
	}

	public String getShortname() {
		return shortname;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getImgclickurl() {
		return imgclickurl;
	}

	public void setImgclickurl(String imgclickurl) {
		this.imgclickurl = imgclickurl;
	}

	public String getImgclickurlapp() {
		return imgclickurlapp;
	}

	public void setImgclickurlapp(String imgclickurlapp) {
		this.imgclickurlapp = imgclickurlapp;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStockstatus() {
		return stockstatus;
	}

	public void setStockstatus(String stockstatus) {
		this.stockstatus = stockstatus;
	}

	public String getHeromodel() {
		return heromodel;
	}

	public void setHeromodel(String heromodel) {
		this.heromodel = heromodel;
	}

	public String getDefaultprice() {
		return defaultprice;
	}

	public void setDefaultprice(String defaultprice) {
		this.defaultprice = defaultprice;
	}

	public String getMemberprice() {
		return memberprice;
	}

	public void setMemberprice(String memberprice) {
		this.memberprice = memberprice;
	}

	public String getMtype() {
		return mtype;
	}

	public void setMtype(String mtype) {
		this.mtype = mtype;
	}

	public String getMemberpriceflag() {
		return memberpriceflag;
	}

	public void setMemberpriceflag(String memberpriceflag) {
		this.memberpriceflag = memberpriceflag;
	}

	public String getAppjson() {
		return appjson;
	}

	public void setAppjson(String appjson) {
		this.appjson = appjson;
	}

	public String getLongname() {
		return longname;
	}

	public void setLongname(String longname) {
		this.longname = longname;
	}

	public SearchPrdColor getColor() {
		return color;
	}

	public void setColor(SearchPrdColor color) {
		this.color = color;
	}
}
