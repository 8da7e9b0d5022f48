/*
 * Serializable request body that carries a single product8D string through one getter and setter
 * pair.
 */
package com.draratro.store.china.bean.wish;

import java.io.Serializable;

public class EightDReqBody implements Serializable {

    private String product8D;

    public String getProduct8D() {
        return product8D;
    }

    public void setProduct8D(String product8D) {
        this.product8D = product8D;
    }
}
