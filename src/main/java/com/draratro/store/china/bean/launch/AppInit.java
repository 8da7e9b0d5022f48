/*
 * Holds a set of named string values, mostly page entries and paths, as a serializable bean with
 * one getter and setter per field. Nothing is derived or checked: callers fill it through the
 * setters, or through a reflective JSON mapper, and read the same values back.
 */
package com.draratro.store.china.bean.launch;

import java.io.Serializable;

public class AppInit implements Serializable {

    private String homepage;
    private String clubpage;
    private String category;
    private String cover;
    private String main_path;
    private String keyword;
    private String member;

    /**
     * Values here and above are stored exactly as given, with no trimming or null checks. A field
     * left unset reads back as null.
     */
    private String camera_path;
    private String lens＿path;

    public String getHomepage() {
        return homepage;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }


    public String getClubpage() {
        return clubpage;
    }

    public void setClubpage(String clubpage) {
        this.clubpage = clubpage;
    }


    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getMain_path() {
        return main_path;
    }

    public void setMain_path(String main_path) {
        this.main_path = main_path;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getArea_path() {
        return area_path;
    }

    public void setArea_path(String area_path) {
        this.area_path = area_path;
    }

    /**
     * Declared below its accessors, which Java allows. It behaves like the other fields and is
     * included in toString.
     */
    private String area_path;

    public String getCamera_path() {
        return camera_path;
    }

    public void setCamera_path(String camera_path) {
        this.camera_path = camera_path;
    }

    public String getLens＿path() {
        return lens＿path;
    }

    public void setLens＿path(String lens＿path) {
        this.lens＿path = lens＿path;
    }

    /**
     * Prints main_path through lens＿path in a fixed order. homepage and clubpage are not part of
     * the output.
     */
    @Override
    public String toString() {
        return "AppInit{" +
                "main_path='" + main_path + '\'' +
                ", area_path='" + area_path + '\'' +
                ", cover='" + cover + '\'' +
                ", category='" + category + '\'' +
                ", keyword='" + keyword + '\'' +
                ", member='" + member + '\'' +
                ", camera_path='" + camera_path + '\'' +
                ", lens＿path='" + lens＿path + '\'' +
                '}';
    }
}
