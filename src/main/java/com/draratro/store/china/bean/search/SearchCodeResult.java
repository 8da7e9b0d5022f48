/*
 * Pairs a display name with the value sent when the entry is chosen. Equality and hashing use only
 * the value, so a hash-based collection keeps one entry per value whatever the names are.
 */
package com.draratro.store.china.bean.search;

import com.draratro.store.china.lib.util.StringUtils;

import java.io.Serializable;

/**
 * A search suggestion or history entry: the text shown and the value searched (a keyword, a URL
 * or a JSON link map).
 */
public class SearchCodeResult implements Serializable {

    private String name;
    private String value;

    public SearchCodeResult(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Entries are the same search when their values match; history keeps one copy per value.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof SearchCodeResult && StringUtils.isEqual(value, ((SearchCodeResult) obj).value);
    }

    @Override
    public int hashCode() {
        // A null value hashes to 0, which keeps hashCode consistent with an equals that looks at
        // the value alone.
        return value == null ? 0 : value.hashCode();
    }
}
