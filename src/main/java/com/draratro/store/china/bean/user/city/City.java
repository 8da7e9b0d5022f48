/*
 * A selectable city entry that carries a city code and display text. The select flag backs both
 * the bean accessors and the SelectionItem interface, so toggling one changes the other.
 */
package com.draratro.store.china.bean.user.city;

import com.draratro.store.china.biz.selection.SelectionItem;

public class City implements SelectionItem {
    private String cityCode;
    private String cityText;
    /**
     * The same value is returned by both isSelect and isSelected, so setSelect is the only way to
     * change what a selection UI sees.
     */
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityText() {
        return cityText;
    }

    public void setCityText(String cityText) {
        this.cityText = cityText;
    }

    @Override
    public String toString() {
        return "City{" +
                "cityCode='" + cityCode + '\'' +
                ", cityText='" + cityText + '\'' +
                ", select='" + select + '\'' +
                '}';
    }

    /**
     * The display text is the keyword, so an entry whose cityText is unset reports a null keyword.
     */
    @Override
    public String getKeyWord() {
        return cityText;
    }

    @Override
    public boolean isSelected() {
        return select;
    }

    /**
     * No city is ever disabled.
     */
    @Override
    public boolean isEnable() {
        return true;
    }
}
