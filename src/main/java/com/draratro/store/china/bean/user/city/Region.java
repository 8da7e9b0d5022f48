/*
 * A selectable region that owns a list of City entries and answers code-to-text lookups for them.
 * Region objects are compared by region code only, so two instances with the same code are equal
 * whatever their text, cities or selection state.
 */
package com.draratro.store.china.bean.user.city;

import com.draratro.store.china.biz.selection.SelectionItem;

import java.util.ArrayList;

public class Region implements SelectionItem {
    private boolean select = false;
    /**
     * Stays null until setCity is called, and findCityText iterates it without a null check, so
     * the list must be set before any lookup.
     */
    private ArrayList<City> city;
    private String regionCode;
    private String regionText;

    public Region(String regionCode) {
        this.regionCode = regionCode;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public ArrayList<City> getCity() {
        return city;
    }

    public void setCity(ArrayList<City> city) {
        this.city = city;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getRegionText() {
        return regionText;
    }

    public void setRegionText(String regionText) {
        this.regionText = regionText;
    }

    /**
     * Scans every city with no early exit, so when codes repeat it returns the text of the last
     * match; with no match it returns null.
     */
    public String findCityText(String cityCode) {
        City found = null;
        for (City c : city) {
            // The concatenation turns a null argument into the string "null", so a null code
            // matches only a city whose code is literally "null".
            if((""+cityCode).equals(c.getCityCode())){
                found=c;
            }
        }
        return found != null ? found.getCityText() : null;
    }

    @Override
    public String toString() {
        return "Region{" +
                "city=" + city +
                ", regionCode='" + regionCode + '\'' +
                ", regionText='" + regionText + '\'' +
                ", select='" + select + '\'' +
                '}';
    }

    @Override
    public String getKeyWord() {
        return regionText;
    }

    @Override
    public boolean isSelected() {
        return select;
    }

    @Override
    public boolean isEnable() {
        return true;
    }

    /**
     * For another Region, only the codes are compared. For any other object it falls back to
     * identity via Object.equals.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Region ? ("" + regionCode).equals(((Region) o).getRegionCode()) : super.equals(o);
    }
}
