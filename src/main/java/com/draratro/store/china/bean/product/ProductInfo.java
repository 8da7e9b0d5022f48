/*
 * Holds the display content of a product series: its models, series name, promotional text and
 * link, video assets, slogan, social sharing link and description, a link named voc_link, a mark
 * code and feature properties. Apart from getters and setters, three methods turn raw codes into
 * display values. isWebProperty reads web_property. getMarkText and setMarkTextBg both act only on
 * mark "0" and "1", so the label text and the background color come from the same code.
 */
package com.draratro.store.china.bean.product;

import android.content.Context;

import com.draratro.store.china.R;
import com.flyco.roundview.RoundTextView;

import java.io.Serializable;
import java.util.List;

public class ProductInfo implements Serializable {
    
    private String catupdateID;

    /**
     * One ProductMode per model, each carrying its own list of color variants.
     */
    private List<ProductMode> modelList;

    private String seriesName;

    private String promotional;

    /**
     * video, video_image and video_picture are kept as separate strings, and this class does not
     * choose between them.
     */
    private String video;

    private String video_image;

    private String video_picture;

    private String promotional_url;

    private String slogan;

    private String sns_weburl;
    private String sns_des;

    private String voc_link;

    /**
     * Read by getMarkText and setMarkTextBg; values other than "0" and "1" get no label and no
     * background change.
     */
    private String mark;

    private String property_url;
    /**
     * Read by isWebProperty; only the exact string "1" counts as set.
     */
    private String web_property;

    /**
     * Feature entries, where ProductProperty compares equal by title alone.
     */
    private List<ProductProperty> property;

    public String getWeb_property() {
        return web_property;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public boolean isWebProperty(){
        // null, "0" and "true" all give false.
        return "1".equals(web_property);
    }

    public void setWeb_property(String web_property) {
        this.web_property = web_property;
    }

    public String getProperty_url() {
        return property_url;
    }

    public void setProperty_url(String property_url) {
        this.property_url = property_url;
    }

    public String getSns_weburl() {
        return sns_weburl;
    }

    public String getSns_des() {
        return sns_des;
    }

    public void setSns_des(String sns_des) {
        this.sns_des = sns_des;
    }

    public void setSns_weburl(String sns_weburl) {
        this.sns_weburl = sns_weburl;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getCatupdateID() {
        return catupdateID;
    }

    public void setCatupdateID(String catupdateID) {
        this.catupdateID = catupdateID;
    }

    public List<ProductMode> getModelList() {
        return modelList;
    }

    public void setModelList(List<ProductMode> modelList) {
        this.modelList = modelList;
    }

    public List<ProductProperty> getProperty() {
        return property;
    }

    public void setProperty(List<ProductProperty> property) {
        this.property = property;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getPromotional() {
        return promotional;
    }

    public void setPromotional(String promotional) {
        this.promotional = promotional;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo_image() {
        return video_image;
    }

    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }

    public String getVideo_picture() {
        return video_picture;
    }

    public void setVideo_picture(String video_picture) {
        this.video_picture = video_picture;
    }

    public String getPromotional_url() {
        return promotional_url;
    }

    public void setPromotional_url(String promotional_url) {
        this.promotional_url = promotional_url;
    }

    public String getVoc_link() {
        return voc_link;
    }

    public void setVoc_link(String voc_link) {
        this.voc_link = voc_link;
    }

    /**
     * Returns 新品 (new) for "0", 热销 (hot seller) for "1", and null otherwise, so callers have to
     * handle a null label.
     */
    public String getMarkText(){
        if ("0".equals(mark)) {
            return "新品";
        } else if ("1".equals(mark)) {
            return "热销";
        } else {
            return null;
        }
    }

    /**
     * Sets the background through the RoundTextView delegate. For any mark other than "0" or "1",
     * null included, this method leaves the background unchanged.
     */
    public void setMarkTextBg(Context context, RoundTextView textView){
        if ("0".equals(mark)) {
            textView.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.p_detail_mark_color1));
        } else if ("1".equals(mark)) {
            textView.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.p_detail_mark_color2));
        }
    }
}
