/*
 * Holds one reply to a review as the replier's name and text. The only constructor takes both, so
 * there is no no-argument form.
 */
package com.draratro.store.china.bean.product;

import java.io.Serializable;

/**
 * One reply to a review: who replied and what.
 */
public class ReplayCommentItem implements Serializable {

    private String name;
    private String content;

    /**
     * Stores both values as passed, null included.
     */
    public ReplayCommentItem(String name, String content) {
        this.name = name;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
