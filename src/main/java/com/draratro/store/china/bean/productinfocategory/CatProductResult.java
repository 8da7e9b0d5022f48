/*
 * Holds one product page of the catalogue: plain-text intro fields, two banner slots, a title
 * string, a gallery, a typed list of specifications and four untyped link lists. It reaches
 * callers through ProductInfoDJson.resultData. Every field starts as null until a setter or
 * deserializer fills it, so readers must handle absent sections. The class sets no rules on how
 * these parts relate to each other.
 */
package com.draratro.store.china.bean.productinfocategory;

import java.io.Serializable;
import java.util.List;

/**
 * 8D产品目录页
 */
public class CatProductResult implements Serializable {


	/**
	 * 商品简介
	 */
	private String feature;

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}


	/**
	 * 商品简介
	 */
	private String pcFeature;

	public String getPcFeature() {
		return pcFeature;
	}

	public void setPcFeature(String pcFeature) {
		this.pcFeature = pcFeature;
	}


	/**
	 * featureTopBanner
	 */

	private FeatureTopBannerBean featureTopBanner;

	public FeatureTopBannerBean getFeatureTopBanner() {
		return featureTopBanner;
	}

	public void setFeatureTopBanner(FeatureTopBannerBean featureTopBanner) {
		this.featureTopBanner = featureTopBanner;
	}

	/**
	 * featureBottomBanner
	 */

	private FeatureBottomBannerBean featureBottomBanner;

	public FeatureBottomBannerBean getFeatureBottomBanner() {
		return featureBottomBanner;
	}

	public void setFeatureBottomBanner(FeatureBottomBannerBean featureBottomBanner) {
		this.featureBottomBanner = featureBottomBanner;
	}


	/**
	 * 商品标题
	 */
	private String recommend;

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}


	/**
	 * 商品Gallery
	 */

	private CatePrdGally gallery;

	/**
	 * The gallery is a CatePrdGally object, and it stays null when no gallery has been set.
	 */
	public CatePrdGally getGallery() {
		return gallery;
	}

	public void setGallery(CatePrdGally gallery) {
		this.gallery = gallery;
	}


	/**
	 * 商品规格
	 */
	private List<CateProductSpecification> specifications;



	/**
	 * Each entry is a CateProductSpecification holding a title, an eightd line and a description;
	 * the list keeps the order in which it was set.
	 */
	public List<CateProductSpecification> getSpecifications() {
		return specifications;
	}

	public void setSpecifications(List<CateProductSpecification> specifications) {
		this.specifications = specifications;
	}



	/**
	 * 配套
	 */
	private List<?> suit;

	/**
	 * suit, customizedLink, relatedLink and foc are all List<?>, so their element type is not
	 * fixed here. Callers must check and cast each element before they use it.
	 */
	public List<?> getSuit() {
		return suit;
	}

	public void setSuit(List<?> suit) {
		this.suit = suit;
	}

	/**
	 * 定制化购买
	 */
	private List<?> customizedLink;

	public List<?> getCustomizedLink() {
		return customizedLink;
	}

	public void setCustomizedLink(List<?> customizedLink) {
		this.customizedLink = customizedLink;
	}

	/**
	 * 相关链接
	 */
	private List<?> relatedLink;

	public List<?> getRelatedLink() {
		return relatedLink;
	}

	public void setRelatedLink(List<?> relatedLink) {
		this.relatedLink = relatedLink;
	}

	/**
	 * FOC
	 */
	private List<?> foc;

	public List<?> getFoc() {
		return foc;
	}

	public void setFoc(List<?> foc) {
		this.foc = foc;
	}



	/**
	 * Neither banner class declares any fields, so a banner object carries no data beyond whether
	 * it is present or null.
	 */
	public static class FeatureBottomBannerBean {
	}

	public static class FeatureTopBannerBean {
	}
}
