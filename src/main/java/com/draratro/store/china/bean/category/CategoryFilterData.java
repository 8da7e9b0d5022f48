/*
 * Holds the list of level-one CategoryFilter groups, each of which carries its own level-two
 * items, as a serializable container.
 */
package com.draratro.store.china.bean.category;

import java.io.Serializable;
import java.util.List;

public class CategoryFilterData implements Serializable {

    private List<CategoryFilter> levelOneItems;

    public List<CategoryFilter> getLevelOneItems() {
        return levelOneItems;
    }

    public void setLevelOneItems(List<CategoryFilter> levelOneItems) {
        this.levelOneItems = levelOneItems;
    }
}
