/*
 * Serializable description of one page: version, background color and image, pull-down URL and
 * text, and its list of ModuleJson modules. Two pages are equal when their versions match, and
 * MainJson's equality depends on this.
 */
package com.draratro.store.china.bean.index;

import com.draratro.store.china.lib.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class PageJson implements Serializable {
    private String version;
    private String backColor;
    private String backImage;
    private String pullDownUrl;
    private String pullDownText;
    /**
     * Starts empty, so getModules is non-null until setModules is given null.
     */
    private ArrayList<ModuleJson> modules = new ArrayList<ModuleJson>();

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBackColor() {
        // An unset or empty backColor returns the fixed fallback "#00000000". The field itself
        // keeps whatever was set, and toString prints that raw value.
        return StringUtils.isNotEmpty(backColor) ? backColor : "#00000000";
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public String getBackImage() {
        return backImage;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    public ArrayList<ModuleJson> getModules() {
        return modules;
    }

    public void setModules(ArrayList<ModuleJson> modules) {
        this.modules = modules;
    }

    public String getPullDownUrl() {
        return pullDownUrl;
    }

    public void setPullDownUrl(String pullDownUrl) {
        this.pullDownUrl = pullDownUrl;
    }

    public String getPullDownText() {
        return pullDownText;
    }

    public void setPullDownText(String pullDownText) {
        this.pullDownText = pullDownText;
    }

    @Override
    public boolean equals(Object o) {
        // Only version is compared, so two pages with the same version but different modules are
        // equal. A null version here falls back to identity, while a null version on the other
        // side gives false.
        if (o instanceof PageJson && version != null) {
            return version.equals(((PageJson) o).getVersion());
        } else {
            return super.equals(o);
        }
    }

    @Override
    public String toString() {
        // pullDownUrl and pullDownText are not included in this text.
        return "PageJson{" +
                "version='" + version + '\'' +
                ", backColor='" + backColor + '\'' +
                ", backImage='" + backImage + '\'' +
                ", modules=" + modules +
                '}';
    }
}
