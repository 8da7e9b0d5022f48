/*
 * Represents a top-level filter group: a title, its level-two CategoryFilterItem children, and the
 * strings pimPath, isActive and isInsideChoice. It implements SelectableItem with constant
 * answers, so as a selectable entry it has no keyword and always reports itself unselected and
 * disabled; the selected and enable flags are kept on the child items instead.
 */
package com.draratro.store.china.bean.category;

import com.draratro.store.china.biz.selection.SelectableItem;

import java.io.Serializable;
import java.util.List;

public class CategoryFilter implements SelectableItem,Serializable {

    private String title;

    /**
     * Sets only title and children; pimPath, isActive and isInsideChoice stay null until their
     * setters run.
     */
    public CategoryFilter(String title, List<CategoryFilterItem> levelTwoItems) {
        this.title = title;
        this.levelTwoItems = levelTwoItems;
    }

    private List<CategoryFilterItem> levelTwoItems;

    public List<CategoryFilterItem> getLevelTwoItems() {
        return levelTwoItems;
    }

    public void setLevelTwoItems(List<CategoryFilterItem> levelTwoItems) {
        this.levelTwoItems = levelTwoItems;
    }

    /**
     * The keyword is null for every group, whatever its title.
     */
    @Override
    public String getKeyWord() {
        return null;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public boolean isEnable() {
        return false;
    }

    private String pimPath;
    private String isActive;
    private String isInsideChoice;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPimPath() {
        return pimPath;
    }

    public void setPimPath(String pimPath) {
        this.pimPath = pimPath;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getIsInsideChoice() {
        return isInsideChoice;
    }

    public void setIsInsideChoice(String isInsideChoice) {
        this.isInsideChoice = isInsideChoice;
    }
}
