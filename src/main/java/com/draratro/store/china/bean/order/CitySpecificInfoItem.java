/*
 * Holds one option among a city's payment or shipping choices, with a select flag that records the
 * current choice on the object itself.
 */
package com.draratro.store.china.bean.order;

import java.io.Serializable;

/**
 * One payment or shipping option for a city: its id, the text shown, and whether it is chosen.
 */
public class CitySpecificInfoItem implements Serializable {
    private String id;
    private String description;
    /**
     * Defaults to false. Nothing here clears the other items when one is set, so keeping a single
     * choice is up to the code that holds the list.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        return "CitySpecificInfoItem{" +
                "id='" + id + '\'' +
                ", description='" + description + '\'' +
                ", select=" + select +
                '}';
    }
}
