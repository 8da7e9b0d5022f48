/*
 * Serializable holder whose single product field is a LensCategory, read and replaced through a
 * plain getter and setter.
 */
package com.draratro.store.china.bean.acafeshare;

import java.io.Serializable;

public class Lens implements Serializable{
    private LensCategory product;

    public LensCategory getProduct() {
        return product;
    }

    public void setProduct(LensCategory product) {
        this.product = product;
    }
}
