/*
 * Holds one product feature entry: a title, a description, two photo fields (s_p_photo and
 * l_p_photo), an app link type, separate WeChat and app detail URLs, and feature text. All fields
 * are plain strings that are stored without interpretation. Equality depends on the title alone.
 */
package com.draratro.store.china.bean.product;

import com.draratro.store.china.lib.util.StringUtils;

import java.io.Serializable;

public class ProductProperty implements Serializable {
    private String title;

    private String des;

    private String s_p_photo;

    /**
     * Stored as a raw string; this class does not interpret it.
     */
    private String app_link_type;

    /**
     * The WeChat and app detail URLs are kept separately, and this class does not choose between
     * them.
     */
    private String wechat_detail_url;

    private String app_detail_url;

    private String l_p_photo;

    private String feature_text;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getS_p_photo() {
        return s_p_photo;
    }

    public void setS_p_photo(String s_p_photo) {
        this.s_p_photo = s_p_photo;
    }

    public String getApp_link_type() {
        return app_link_type;
    }

    public void setApp_link_type(String app_link_type) {
        this.app_link_type = app_link_type;
    }

    public String getWechat_detail_url() {
        return wechat_detail_url;
    }

    public void setWechat_detail_url(String wechat_detail_url) {
        this.wechat_detail_url = wechat_detail_url;
    }

    public String getApp_detail_url() {
        return app_detail_url;
    }

    public void setApp_detail_url(String app_detail_url) {
        this.app_detail_url = app_detail_url;
    }

    public String getL_p_photo() {
        return l_p_photo;
    }

    public void setL_p_photo(String l_p_photo) {
        this.l_p_photo = l_p_photo;
    }

    public String getFeature_text() {
        return feature_text;
    }

    public void setFeature_text(String feature_text) {
        this.feature_text = feature_text;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the titles are compared, so two entries with the same title but different photos or
        // URLs are equal. For example, a list lookup by a ProductProperty titled "A" matches the
        // first entry titled "A"; StringUtils.isEqual decides how null titles compare.
        return obj instanceof ProductProperty && StringUtils.isEqual(getTitle(), ((ProductProperty) obj).getTitle());
    }
}
