/*
 * Models one product model: its name and ID, its color variants, evaluations, a recommendation, a
 * promotion, a bundle code and a spec size. It also carries the selection state a SelectableItem
 * list needs, with the model name as its keyword; selected starts false and enable starts true.
 * Two models are equal only when both the ID and the name match.
 */
package com.draratro.store.china.bean.product;

import com.draratro.store.china.biz.selection.SelectableItem;
import com.draratro.store.china.lib.util.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 产品型号数据类
 */
public class ProductMode implements SelectableItem, Serializable {

    private String modelName;

    private String modelID;

    /**
     * Each ProductColorMode keeps its own selection state and quantity, separate from this model's
     * selected flag.
     */
    private List<ProductColorMode> modelColorList;

    private boolean selected;
    
    /**
     * Starts true, so a model can be picked until setEnable(false) is called.
     */
    private boolean enable = true;

    private List<ProductEvaluate> evaluate;

    private ProductRecommend recommend;

    private ProductPromotion promotion;

    /**
     * String code; isBundle() reads it as a flag.
     */
    private String isBundle;
    
    private String specSize;

    public String getModelID() {
        return modelID;
    }

    public String getIsBundle() {
        return isBundle;
    }

    public void setIsBundle(String isBundle) {
        this.isBundle = isBundle;
    }

    public List<ProductEvaluate> getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(List<ProductEvaluate> evaluate) {
        this.evaluate = evaluate;
    }

    public ProductRecommend getRecommend() {
        return recommend;
    }

    public void setRecommend(ProductRecommend recommend) {
        this.recommend = recommend;
    }

    public ProductPromotion getPromotion() {
        return promotion;
    }

    public void setPromotion(ProductPromotion promotion) {
        this.promotion = promotion;
    }

    public void setModelID(String modelID) {
        this.modelID = modelID;
    }

    public List<ProductColorMode> getModelColorList() {
        return modelColorList;
    }

    public void setModelColorList(List<ProductColorMode> modelColorList) {
        this.modelColorList = modelColorList;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    
    @Override
    public boolean isEnable(){
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isBundle(){
        // Only the exact string "1" returns true; null and every other value return false.
        return "1".equals(getIsBundle());
    }


    public String getSpecSize() {
        return specSize;
    }

    public void setSpecSize(String specSize) {
        this.specSize = specSize;
    }

    @Override
    public boolean equals(Object obj) {
        // Both fields must match, so a model with the same ID but a different name is not equal;
        // StringUtils.isEqual decides how null values compare.
        return obj instanceof ProductMode && StringUtils.isEqual(getModelID(), ((ProductMode) obj).getModelID()) && StringUtils.isEqual(getModelName(), ((ProductMode) obj).getModelName());
    }

    @Override
    public String getKeyWord() {
        // The selection list identifies models by name, while equals also requires the ID to
        // match.
        return getModelName();
    }

    @Override
    public String toString() {
        // Includes the nested lists, so the output contains the toString of every color variant
        // and evaluation.
        return "ProductMode{" +
                "modelName='" + modelName + '\'' +
                ", modelID='" + modelID + '\'' +
                ", modelColorList=" + modelColorList +
                ", selected=" + selected +
                ", enable=" + enable +
                ", evaluate=" + evaluate +
                ", recommend=" + recommend +
                ", promotion=" + promotion +
                ", isBundle='" + isBundle + '\'' +
                ", specSize='" + specSize + '\'' +
                '}';
    }
}
