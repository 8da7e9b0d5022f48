/*
 * Holds one review's nickname, text, rating and date, all as strings, with an equals that compares
 * all four.
 */
package com.draratro.store.china.bean.product;

import com.draratro.store.china.lib.util.StringUtils;

import java.io.Serializable;

/**
 * One customer review of a model.
 */
public class ProductEvaluate implements Serializable {

    private String nickName;
    private String content;
    /**
     * A string, not a number, so any range check or averaging has to parse it first.
     */
    private String rating;
    /**
     * Also a string, kept in whatever format the server sends.
     */
    private String date;

    public ProductEvaluate() {
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Equal when every field matches, so the empty placeholder equals new ProductEvaluate().
     */
    @Override
    public boolean equals(Object obj) {
        // The instanceof test comes first, so null or another type gives false before any cast.
        // Each field pair then goes to StringUtils.isEqual in order, and the first mismatch ends
        // the check.
        return obj instanceof ProductEvaluate && StringUtils.isEqual(nickName, ((ProductEvaluate) obj).nickName)
                && StringUtils.isEqual(content, ((ProductEvaluate) obj).content)
                && StringUtils.isEqual(rating, ((ProductEvaluate) obj).rating)
                && StringUtils.isEqual(date, ((ProductEvaluate) obj).date);
    }
}
