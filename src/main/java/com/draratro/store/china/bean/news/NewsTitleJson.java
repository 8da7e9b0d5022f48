/*
 * Wraps the list of news tabs as the single serializable field tablist.
 */
package com.draratro.store.china.bean.news;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 新闻标题json实体类
 */
public class NewsTitleJson implements Serializable {

    /**
     * Package-private and null until set.
     */
    ArrayList<NewsTitle> tablist;

    public ArrayList<NewsTitle> getTablist() {
        return tablist;
    }

    public void setTablist(ArrayList<NewsTitle> tablist) {
        this.tablist = tablist;
    }
}
