/*
 * Serializable bean for one review submission: rating, comment, headline, product8D, reviewSource,
 * serialNo and a list of files. Every field starts null and is filled only through its setter, and
 * the rating is kept as a string rather than a number.
 */
package com.draratro.store.china.bean.commentreview;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class CommentInfo implements Serializable{
	private String rating;
	private String comment;
	private String headline;
	private String product8D;
	private String reviewSource;
	private String serialNo;
	/**
	 * setFilelist stores the caller's list reference itself, so later changes to that list are
	 * seen through getFilelist.
	 */
	private ArrayList<File> filelist;
	
	public String getRating() {
		return rating;
	}
	public ArrayList<File> getFilelist() {
		return filelist;
	}
	public void setFilelist(ArrayList<File> filelist) {
		this.filelist = filelist;
	}
	public void setRating(String rating) {
		this.rating = rating;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getHeadline() {
		return headline;
	}
	public void setHeadline(String headline) {
		this.headline = headline;
	}
	public String getProduct8D() {
		return product8D;
	}
	/**
	 * The parameter is spelled product8d and the field product8D, so the assignment needs no this
	 * prefix.
	 */
	public void setProduct8D(String product8d) {
		product8D = product8d;
	}
	public String getReviewSource() {
		return reviewSource;
	}
	public void setReviewSource(String reviewSource) {
		this.reviewSource = reviewSource;
	}
	public String getSerialNo() {
		return serialNo;
	}
	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}
	
	
}
