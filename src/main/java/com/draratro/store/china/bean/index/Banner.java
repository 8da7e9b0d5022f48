/*
 * Container for a banner that holds its BannerItem list, an item count kept as a string, and an
 * automatic switch interval.
 */
package com.draratro.store.china.bean.index;

import java.util.ArrayList;

public class Banner extends Container {
	private String itemCount;
	private int timer;//自动切换间隔(<1000则默认1秒)

	/**
	 * Starts as an empty list, so getBannerItems is non-null until setBannerItems is given null.
	 */
	private ArrayList<BannerItem> bannerItems=new ArrayList<BannerItem>();

	public String getItemCount() {
		return itemCount;
	}

	public void setItemCount(String itemCount) {
		this.itemCount = itemCount;
	}

	public ArrayList<BannerItem> getBannerItems() {
		return bannerItems;
	}

	public void setBannerItems(ArrayList<BannerItem> bannerItems) {
		this.bannerItems = bannerItems;
	}

	/**
	 * Clamps the stored interval to at least 1000: a timer of 0 or 500 yields 1000, and a timer of
	 * 3000 yields 3000.
	 */
	public int getRealTimer() {
		return timer>=1000?timer:1000;
	}
	public int getTimer() {
		return timer;
	}
	public void setTimer(int timer) {
		this.timer = timer;
	}

	@Override
	public String toString() {
		// The timer is left out of this text.
		return "Banner{" + "itemCount='" + itemCount + '\'' + ", bannerItems=" + bannerItems + '}';
	}
}
