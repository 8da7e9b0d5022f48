/*
 * Holds one rule of sale as an id and display text; no accepted flag is kept on the rule itself.
 */
package com.draratro.store.china.bean.order;

import java.io.Serializable;

/**
 * A rule of sale the buyer must accept before submitting an order: its id and the text shown
 * beside the check box.
 */
public class OrderRule implements Serializable {
    /**
     * Identifies the rule, kept as a string.
     */
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "OrderRule{" +
                "id='" + id + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
