/*
 * Carries one program's text fields and its list of CampaignBean entries, and can be passed
 * between Android components as a Parcelable or stored through Java serialization. The Parcel
 * constructor, reached through CREATOR, reads the seven strings and then the typed list in exactly
 * the order writeToParcel writes them, so the two methods must change together. Getters and
 * setters expose each field without copying or validation.
 */
package com.draratro.store.china.bean.acafeshare.campaign;

import android.os.Parcel;
import android.os.Parcelable;

import com.draratro.store.china.bean.acafeshare.choose.CampaignBean;

import java.io.Serializable;
import java.util.List;

public class CampaignList implements Parcelable,Serializable {

    String code;
    private String program_id;
    private String program_name;
    private String program_desc;
    private String icon_image_path;
    private String cover_image_path;
    private String default_icon_image;
    private List<CampaignBean> campaignInfoList;

    /**
     * Reads fields by position: a field added to or moved in writeToParcel but not here shifts
     * every later value into the wrong field.
     */
    protected CampaignList(Parcel in) {
        code = in.readString();
        program_id = in.readString();
        program_name = in.readString();
        program_desc = in.readString();
        icon_image_path = in.readString();
        cover_image_path = in.readString();
        default_icon_image = in.readString();

        // Rebuilds each list element through CampaignBean.CREATOR, so the elements' parcel layout
        // must stay in step with CampaignBean.writeToParcel.
        campaignInfoList = in.createTypedArrayList(CampaignBean.CREATOR);

    }

    /**
     * Lets Parcel-based APIs recreate instances; newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Creator<CampaignList> CREATOR = new Creator<CampaignList>() {
        @Override
        public CampaignList createFromParcel(Parcel in) {
            return new CampaignList(in);
        }

        @Override
        public CampaignList[] newArray(int size) {
            return new CampaignList[size];
        }
    };

    /**
     * Zero signals that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(program_id);
        dest.writeString(program_name);
        dest.writeString(program_desc);
        dest.writeString(icon_image_path);
        dest.writeString(cover_image_path);
        dest.writeString(default_icon_image);

        // Writes the list last to match the read order in the constructor.
        dest.writeTypedList(campaignInfoList);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getProgram_id() {
        return program_id;
    }

    public void setProgram_id(String program_id) {
        this.program_id = program_id;
    }

    public String getProgram_name() {
        return program_name;
    }

    public void setProgram_name(String program_name) {
        this.program_name = program_name;
    }

    public String getProgram_desc() {
        return program_desc;
    }

    public void setProgram_desc(String program_desc) {
        this.program_desc = program_desc;
    }

    public String getIcon_image_path() {
        return icon_image_path;
    }

    public void setIcon_image_path(String icon_image_path) {
        this.icon_image_path = icon_image_path;
    }

    public String getCover_image_path() {
        return cover_image_path;
    }

    public void setCover_image_path(String cover_image_path) {
        this.cover_image_path = cover_image_path;
    }

    public String getDefault_icon_image() {
        return default_icon_image;
    }

    public void setDefault_icon_image(String default_icon_image) {
        this.default_icon_image = default_icon_image;
    }

    public List<CampaignBean> getCampaignInfoList() {
        return campaignInfoList;
    }

    public void setCampaignInfoList(List<CampaignBean> campaignInfoList) {
        this.campaignInfoList = campaignInfoList;
    }
}
