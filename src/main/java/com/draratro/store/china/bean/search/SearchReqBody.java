/*
 * Request body for a product search. It carries the keyword, category and subcategory filters, a
 * price range, flags for new and promotional items, paging, sort order and channel data. All
 * values are plain fields with getters and setters, and nothing is checked here. String fields
 * default to null, the two flags to false and the page values to 0 until they are set. toString
 * lists every field for logging.
 */
package com.draratro.store.china.bean.search;

import java.io.Serializable;
import java.util.List;

/**
 * 产品搜索请求
 */
public class SearchReqBody implements Serializable {

	//搜索关键字
	private String searchkeyword;
	//搜索分类
	private String searchcategory;
	//搜索最低价
	private String searchminprice;
	//搜索最高价
	private String searchmaxprice;
	//是否新品
	private boolean searchnewselected;
	//是否促销品
	private boolean searchpromotionselected;
	//搜索页码
	private int pagenum;
	//搜索每页产品数量
	private int pagesize;
	//0-升序排列 1-降序
	private String pricesort;

	//广告ID
	private String bpid;

	//产品类型
	private String producttype;

    //站点信息
	private String basestore;

	//频道
	private String channel;


	//对应参数
	private String pval;

	/**
	 * 搜索的子分类
	 * {"category":"Audio","subcategoryname":"walkman"}
	 */
	private List<String> searchsubcategory;


	public String getSearchkeyword() {
		return searchkeyword;
	}

	public void setSearchkeyword(String searchkeyword) {
		this.searchkeyword = searchkeyword;
	}

	public String getSearchcategory() {
		return searchcategory;
	}

	public void setSearchcategory(String searchcategory) {
		this.searchcategory = searchcategory;
	}

	public String getSearchminprice() {
		return searchminprice;
	}

	public void setSearchminprice(String searchminprice) {
		this.searchminprice = searchminprice;
	}

	public String getSearchmaxprice() {
		return searchmaxprice;
	}

	public void setSearchmaxprice(String searchmaxprice) {
		this.searchmaxprice = searchmaxprice;
	}

	/**
	 * Both flags default to false, so a new request asks for no new-item and no promotion
	 * filtering until a setter enables them.
	 */
	public boolean isSearchnewselected() {
		return searchnewselected;
	}

	public void setSearchnewselected(boolean searchnewselected) {
		this.searchnewselected = searchnewselected;
	}

	public boolean isSearchpromotionselected() {
		return searchpromotionselected;
	}

	public void setSearchpromotionselected(boolean searchpromotionselected) {
		this.searchpromotionselected = searchpromotionselected;
	}

	/**
	 * pagenum and pagesize are primitive ints, so an unset value is sent as 0, not left out. The
	 * class does not say whether page numbers start at 0 or 1.
	 */
	public int getPagenum() {
		return pagenum;
	}

	public void setPagenum(int pagenum) {
		this.pagenum = pagenum;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	/**
	 * pricesort is a string code: "0" asks for ascending order and "1" for descending. Null or any
	 * other value is passed on unchanged.
	 */
	public String getPricesort() {
		return pricesort;
	}

	public void setPricesort(String pricesort) {
		this.pricesort = pricesort;
	}

	public String getBasestore() {
		return basestore;
	}

	public void setBasestore(String basestore) {
		this.basestore = basestore;
	}

	public String getProducttype() {
		return producttype;
	}

	public void setProducttype(String producttype) {
		this.producttype = producttype;
	}

	public String getBpid() {
		return bpid;
	}

	public void setBpid(String bpid) {
		this.bpid = bpid;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getPval() {
		return pval;
	}

	public void setPval(String pval) {
		this.pval = pval;
	}

	/**
	 * Each entry is a String, so a subcategory in the object form shown on the field must be
	 * written as text before it is added. The list keeps the order given, and null means no
	 * subcategory filter was set.
	 */
	public List<String> getSearchsubcategory() {
		return searchsubcategory;
	}

	public void setSearchsubcategory(List<String> searchsubcategory) {
		this.searchsubcategory = searchsubcategory;
	}

	/**
	 * Quoted fields are strings; the booleans, the ints and the subcategory list are printed
	 * without quotes.
	 */
	@Override
	public String toString() {
		return "SearchReqBody{" +
				"searchkeyword='" + searchkeyword + '\'' +
				", searchcategory='" + searchcategory + '\'' +
				", searchminprice='" + searchminprice + '\'' +
				", searchmaxprice='" + searchmaxprice + '\'' +
				", searchnewselected=" + searchnewselected +
				", searchpromotionselected=" + searchpromotionselected +
				", pagenum=" + pagenum +
				", pagesize=" + pagesize +
				", pricesort='" + pricesort + '\'' +
				", basestore='" + basestore + '\'' +
				", producttype='" + producttype + '\'' +
				", bpid='" + bpid + '\'' +
				", channel='" + channel + '\'' +
				", pval='" + pval + '\'' +
				", searchsubcategory=" + searchsubcategory +
				'}';
	}
}
