/*
 * Serializable bean for a product type with an id, a name, light and dark image URLs, and bindding
 * and enable flags. Equality is decided by the other object's id when that id is non-empty,
 * otherwise by its name, otherwise by identity.
 */
package com.draratro.store.china.bean.dealersearch;

import com.draratro.store.china.lib.util.StringUtils;

import java.io.Serializable;

public class StoreProductType implements Serializable{
	
	private boolean bindding = false;
	private String id ;
	private String name ;
	private String lightImgURL ;
	private String darkImgURL ;
	/**
	 * New instances start enabled and with bindding false.
	 */
	private boolean enable = true;
	
	public boolean isBindding() {
		return bindding;
	}
	public void setBindding(boolean bindding) {
		this.bindding = bindding;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLightImgURL() {
		return lightImgURL;
	}
	public void setLightImgURL(String lightImgURL) {
		this.lightImgURL = lightImgURL;
	}
	public String getDarkImgURL() {
		return darkImgURL;
	}
	public void setDarkImgURL(String darkImgURL) {
		this.darkImgURL = darkImgURL;
	}
	public boolean isEnable() {
		return enable;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	
	
	
	/**
	 * The other object picks the key. If o has id "5" and this has id null, the result is false.
	 * If o has an empty id and an empty name, the identity check decides.
	 */
	@Override
	public boolean equals(Object o) {
		if(o instanceof StoreProductType){
			if(!StringUtils.isEmpty(((StoreProductType) o).getId())){
				// equals is called on the other object's id, so a null id on this instance gives
				// false and not an exception.
				return ((StoreProductType) o).getId().equals(getId());
			}else if(!StringUtils.isEmpty(((StoreProductType) o).getName())){
				// Reached only when o's id is empty, and it uses the same null-tolerant order as
				// the id branch.
				return ((StoreProductType) o).getName().equals(getName());
			}
		}
		// Reached when o is not a StoreProductType or has neither an id nor a name; the inherited
		// check is reference identity.
		return super.equals(o);
	}
	
	
}
