/*
 * Describes one campaign that can be listed and chosen: it travels as a Parcelable or
 * Serializable, reports itself to selection code through SelectableItem, and derives display state
 * from its raw string fields. The checked flag is the only selection state; setChecked changes it
 * and isSelected reads it back. isObsoleted and isShow turn the date and flag strings into
 * booleans, and the Parcel constructor and writeToParcel share one field order, with checked
 * stored last as a byte.
 */
package com.draratro.store.china.bean.acafeshare.choose;

import android.os.Parcel;
import android.os.Parcelable;

import com.draratro.store.china.biz.selection.SelectableItem;
import com.draratro.store.china.lib.util.DateUtil;

import java.io.Serializable;

public class CampaignBean implements Parcelable, SelectableItem,Serializable {

    /**
     * Fills only the id and title; all other strings stay null and checked stays false, so isShow
     * returns false and isObsoleted depends on how DateUtil treats a null end date.
     */
    public CampaignBean(int id, String title) {
        this.campaign_id = id;
        this.campaign_title = title;
    }

    /**
     * Selection state; it is written to the parcel with the other fields, so a parceled copy keeps
     * its checked state.
     */
    private boolean checked = false;

    /**
     * campaign_desc : 关键字搜索
     * end_date : 已完结 判断使用
     * hide_flag : 显示还是隐藏
     */

    private String campaign_control;
    private String campaign_desc;
    private int campaign_id;
    private String campaign_title;
    private String cover_image_path;
    private String ecoupon;
    private String ecoupon_flag;
    private String end_date;
    private String hide_flag;
    private String icon_path;
    private String ip_flag;
    private String special_campaign;
    private String start_date;

    /**
     * Reads in the same order writeToParcel writes: campaign_id as an int, the other twelve text
     * fields as strings, and checked from a single byte where any nonzero value means true.
     */
    protected CampaignBean(Parcel in) {
        campaign_control = in.readString();
        campaign_desc = in.readString();
        campaign_id = in.readInt();
        campaign_title = in.readString();
        cover_image_path = in.readString();
        ecoupon = in.readString();
        ecoupon_flag = in.readString();
        end_date = in.readString();
        hide_flag = in.readString();
        icon_path = in.readString();
        ip_flag = in.readString();
        special_campaign = in.readString();
        start_date = in.readString();
        checked = in.readByte() != 0;
    }

    public static final Creator<CampaignBean> CREATOR = new Creator<CampaignBean>() {
        @Override
        public CampaignBean createFromParcel(Parcel in) {
            return new CampaignBean(in);
        }

        @Override
        public CampaignBean[] newArray(int size) {
            return new CampaignBean[size];
        }
    };

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCampaign_control() {
        return campaign_control;
    }

    public void setCampaign_control(String campaign_control) {
        this.campaign_control = campaign_control;
    }

    public String getCampaign_desc() {
        return campaign_desc;
    }

    public void setCampaign_desc(String campaign_desc) {
        this.campaign_desc = campaign_desc;
    }

    public int getCampaign_id() {
        return campaign_id;
    }

    public void setCampaign_id(int campaign_id) {
        this.campaign_id = campaign_id;
    }

    public String getCampaign_title() {
        return campaign_title;
    }

    public void setCampaign_title(String campaign_title) {
        this.campaign_title = campaign_title;
    }

    public String getCover_image_path() {
        return cover_image_path;
    }

    public void setCover_image_path(String cover_image_path) {
        this.cover_image_path = cover_image_path;
    }

    public String getEcoupon() {
        return ecoupon;
    }

    public void setEcoupon(String ecoupon) {
        this.ecoupon = ecoupon;
    }

    public String getEcoupon_flag() {
        return ecoupon_flag;
    }

    public void setEcoupon_flag(String ecoupon_flag) {
        this.ecoupon_flag = ecoupon_flag;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getHide_flag() {
        return hide_flag;
    }

    public void setHide_flag(String hide_flag) {
        this.hide_flag = hide_flag;
    }

    public String getIcon_path() {
        return icon_path;
    }

    public void setIcon_path(String icon_path) {
        this.icon_path = icon_path;
    }

    public String getIp_flag() {
        return ip_flag;
    }

    public void setIp_flag(String ip_flag) {
        this.ip_flag = ip_flag;
    }

    public String getSpecial_campaign() {
        return special_campaign;
    }

    public void setSpecial_campaign(String special_campaign) {
        this.special_campaign = special_campaign;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    /**
     * True once the current time is past end_date, parsed with the pattern yyyy-MM-dd HH:mm:ss, or
     * whenever special_campaign is exactly Y; a campaign with special_campaign set to Y counts as
     * obsolete even if its end date lies in the future. The constant-first equals keeps a null
     * special_campaign from throwing.
     */
    public boolean isObsoleted() {
        return System.currentTimeMillis() > DateUtil.parseToMillis(end_date, "yyyy-MM-dd HH:mm:ss") || "Y".equals(special_campaign);
    }
    /**
     * Shows only when hide_flag is exactly N; null, Y or any other value, including lowercase n,
     * hides the campaign.
     */
    public boolean isShow(){
        return "N".equals(hide_flag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(campaign_control);
        dest.writeString(campaign_desc);
        dest.writeInt(campaign_id);
        dest.writeString(campaign_title);
        dest.writeString(cover_image_path);
        dest.writeString(ecoupon);
        dest.writeString(ecoupon_flag);
        dest.writeString(end_date);
        dest.writeString(hide_flag);
        dest.writeString(icon_path);
        dest.writeString(ip_flag);
        dest.writeString(special_campaign);
        dest.writeString(start_date);
        // Stores checked as one byte, 1 for true and 0 for false, matching the nonzero test in the
        // constructor.
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public String getKeyWord() {
        return campaign_desc;
    }

    /**
     * Selection state comes from the checked flag, so code that toggles selection must go through
     * setChecked.
     */
    @Override
    public boolean isSelected() {
        return isChecked();
    }

    /**
     * Every campaign is reported as enabled regardless of its dates or hide flag.
     */
    @Override
    public boolean isEnable() {
        return true;
    }
}
