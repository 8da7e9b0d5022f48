/*
 * Promotion line made of a description, a link type and a link, exposed as a KeywordItem with the
 * description as its keyword. getAboutLink reports an empty link as null. Equality compares the
 * description, the keyword and the link.
 */
package com.draratro.store.china.bean.product;

import com.draratro.store.china.biz.keyword.KeywordItem;
import com.draratro.store.china.lib.util.StringUtils;

import java.io.Serializable;

public class ProductPromotionItem implements KeywordItem, Serializable {

    private String desc;
    private String link_Type;
    private String link;


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink_Type() {
        return link_Type;
    }

    public void setLink_Type(String link_Type) {
        this.link_Type = link_Type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Returns the description, so keyword search and display both use desc.
     */
    public String getKeyWord() {
        return getDesc();
    }

    public String getAboutLink(){
        // "".equals(null) is false, so the second check covers null; both an empty link and a null
        // link return null, and any other value is returned as is.
        if("".equals(link) || link == null){
            return null;
        }
        return getLink();
    }

    @Override
    public boolean equals(Object obj) {
        // getKeyWord returns getDesc, so equality depends on desc and link; link_Type is not
        // compared.
        return obj instanceof ProductPromotionItem && StringUtils.isEqual(getDesc(), ((ProductPromotionItem) obj).getDesc()) && StringUtils.isEqual(getKeyWord(), ((ProductPromotionItem) obj).getKeyWord()) && StringUtils.isEqual(getLink(), ((ProductPromotionItem) obj).getLink());
    }
}
