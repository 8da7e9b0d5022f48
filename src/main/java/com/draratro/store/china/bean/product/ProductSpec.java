/*
 * Pairs a model name with its specification rows. Each row is a CateProductSpecification, the same
 * row type ProductCompare carries.
 */
package com.draratro.store.china.bean.product;

import com.draratro.store.china.bean.productinfocategory.CateProductSpecification;

import java.io.Serializable;
import java.util.List;

/**
 * The specification table of a model.
 */
public class ProductSpec implements Serializable {

    private String modelName;
    /**
     * No default, so it stays null until set.
     */
    private List<CateProductSpecification> specifications;

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public List<CateProductSpecification> getSpecifications() {
        return specifications;
    }

    public void setSpecifications(List<CateProductSpecification> specifications) {
        this.specifications = specifications;
    }
}
