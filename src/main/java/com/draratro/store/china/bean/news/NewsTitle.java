/*
 * Carries one news tab as a title and a link, and exposes it as a SelectableItem whose keyword is
 * the title. Two items are treated as the same tab when their titles match, so sets and list
 * lookups collapse items that share a title.
 */
package com.draratro.store.china.bean.news;

import com.draratro.store.china.biz.selection.SelectableItem;

import java.io.Serializable;

/**
 * 新闻标题实体类
 */
public class NewsTitle implements SelectableItem, Serializable {
    //新闻标题
    private String tabtitle;
    //标题对应的链接
    private String tab_link;

    public String getTabtitle() {
        return tabtitle;
    }

    public void setTabtitle(String tabtitle) {
        this.tabtitle = tabtitle;
    }

    public String getTab_link() {
        return tab_link;
    }

    public void setTab_link(String tab_link) {
        this.tab_link = tab_link;
    }

    @Override
    public String getKeyWord() {
        return getTabtitle();
    }

    /**
     * Returns false for every instance, as does isEnable below.
     */
    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public boolean isEnable() {
        return false;
    }

    /**
     * Compares only titles, each with "" appended. A null title therefore becomes the text "null",
     * and two null-titled items are equal. The link never takes part in the comparison.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof NewsTitle && (((NewsTitle)obj).getTabtitle()+"").equals(getTabtitle()+"");
    }

    /**
     * Hashes the same title + "" string that equals compares, so equal items always share a hash
     * code.
     */
    @Override
    public int hashCode() {
        return (getTabtitle()+"").hashCode();
    }
}
