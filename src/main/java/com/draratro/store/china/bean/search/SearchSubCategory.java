/*
 * Holds one sub-category facet from a search and exposes it to filter UI through
 * ProductFilterItem: getTitle gives the label, isCheck the checked state, getDetail the detail
 * text, and isRight is fixed false. There are two parallel sets of name, facet-level and
 * parent-name fields, one camel-case and one lowercase, each with its own accessors. getTitle
 * reads only the camel-case categoryName. The selected flag is separate from isCheck, and nothing
 * in the class links the two.
 */
package com.draratro.store.china.bean.search;

import com.draratro.store.china.bean.product.ProductFilterItem;

public class SearchSubCategory implements ProductFilterItem{
    private String categoryName;
    private int count;
    private  String catType;
    private String parentCatName;
    private String facetLevel;
    private String catIDForUI;
    /**
     * Backs the ProductFilterItem isCheck method and is written by setCheck.
     */
    private boolean isCheck;

    public SearchSubCategory()
    {
        // Starts detail as an empty string, so getDetail returns "" rather than null until
        // setDetail is called.
        detail="";
    }
    /**
     * Reads the lowercase categoryname field, so setCategoryName does not change what this
     * returns.
     */
    public String getCategoryname() {
        return categoryname;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String getTitle() {
        // Returns camel-case categoryName, so a name stored only through setCategoryname leaves
        // the title null.
        return categoryName;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public String getFacetlevel() {
        return facetlevel;
    }

    public void setFacetlevel(String facetlevel) {
        this.facetlevel = facetlevel;
    }

    public String getParentcatname() {
        return parentcatname;
    }

    public void setParentcatname(String parentcatname) {
        this.parentcatname = parentcatname;
    }

    public String getCategoryName() {
        return categoryName;
    }
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public String getCatType() {
        return catType;
    }
    public void setCatType(String catType) {
        this.catType = catType;
    }
    public String getParentCatName() {
        return parentCatName;
    }
    public void setParentCatName(String parentCatName) {
        this.parentCatName = parentCatName;
    }
    public String getFacetLevel() {
        return facetLevel;
    }
    public void setFacetLevel(String facetLevel) {
        this.facetLevel = facetLevel;
    }
    public String getCatIDForUI() {
        return catIDForUI;
    }
    public void setCatIDForUI(String catIDForUI) {
        this.catIDForUI = catIDForUI;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * These four fields are written and read only through their own lowercase-named accessors. The
     * camel-case getters never touch them.
     */
    private String detail;
    private String categoryname;
    private String facetlevel;
    private String parentcatname;

    @Override
    public String toString() {
        return "SearchSubCategory{" +
                "categoryName='" + categoryName + '\'' +
                ", count=" + count +
                ", catType='" + catType + '\'' +
                ", parentCatName='" + parentCatName + '\'' +
                ", facetLevel='" + facetLevel + '\'' +
                ", catIDForUI='" + catIDForUI + '\'' +
                ", isCheck=" + isCheck +
                ", detail='" + detail + '\'' +
                ", categoryname='" + categoryname + '\'' +
                ", facetlevel='" + facetlevel + '\'' +
                ", parentcatname='" + parentcatname + '\'' +
                ", selected=" + selected +
                '}';
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    @Override
    public boolean isCheck() {
        return isCheck;
    }

    @Override
    public String getDetail() {
        return detail;
    }

    @Override
    public boolean isRight() {
        // Fixed false for every instance, whatever its data.
        return false;
    }

    /**
     * Independent of isCheck; toString prints both so the two states can be told apart.
     */
    private boolean selected;
}
