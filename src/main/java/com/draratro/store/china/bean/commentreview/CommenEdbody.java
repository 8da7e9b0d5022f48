/*
 * Serializable holder for one product8D string, exposed only through a plain getter and setter.
 */
package com.draratro.store.china.bean.commentreview;

import java.io.Serializable;

public class CommenEdbody implements Serializable{
	private String product8D;

	public String getProduct8D() {
		return product8D;
	}

	public void setProduct8D(String product8d) {
		product8D = product8d;
	}
	
}
