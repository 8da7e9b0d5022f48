/*
 * Holds the product 8D code and the text of one promotion entry, stored as given. toString prints
 * both fields for logging.
 */
package com.draratro.store.china.bean.shopcart;

import java.io.Serializable;

/**
 * One promotion of a promotion group: the product it applies to and its text.
 */
public class PromotionItem implements Serializable {
    /**
     * Names the product by its 8D code, the same key the cart lines use.
     */
    private String product8D;
    private String description;

    public String getProduct8D() {
        return product8D;
    }

    public void setProduct8D(String product8D) {
        this.product8D = product8D;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "PromotionItem{" +
                "product8D='" + product8D + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
