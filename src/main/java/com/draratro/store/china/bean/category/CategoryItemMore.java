/*
 * Holds a title, a path and the path of its parent (superPath), with toString printing all three
 * under the label CategoryItemMoreBean.
 */
package com.draratro.store.china.bean.category;

import java.io.Serializable;

public class CategoryItemMore implements Serializable {
    private String path;
    private String title;
    private String superPath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSuperPath() {
        return superPath;
    }

    public void setSuperPath(String superPath) {
        this.superPath = superPath;
    }

    /**
     * Takes title first, then path, then superPath; passing path first would silently swap title
     * and path, since all three are strings.
     */
    public CategoryItemMore(String title, String path, String superPath) {
        this.path = path;
        this.superPath = superPath;
        this.title = title;
    }

    @Override
    public String toString() {
        return "CategoryItemMoreBean{" +
                "path='" + path + '\'' +
                ", title='" + title + '\'' +
                ", superPath='" + superPath + '\'' +
                '}';
    }
}
