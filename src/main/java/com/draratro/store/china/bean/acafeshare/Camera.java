/*
 * Serializable holder for one CameraProduct that can mark a single category of that product as
 * selected and clear the flag on every other category.
 */
package com.draratro.store.china.bean.acafeshare;

import java.io.Serializable;

public class Camera implements Serializable {
    private CameraProduct product;

    public CameraProduct getProduct() {
        return product;
    }

    public void setProduct(CameraProduct product) {
        this.product = product;
    }


    public void setSelectedCategory(CameraCategory cameraCategory) {
        // Does nothing when no product is set or its category list is empty; the category list
        // itself must not be null.
        if (product == null || product.getCategory().isEmpty()) {
            return;
        }
        for (CameraCategory item : product.getCategory()) {
            // Compares by identity rather than equals, so only the exact instance passed in is
            // selected; passing null or an equal copy clears every item.
            if (item == cameraCategory) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
    }
}
