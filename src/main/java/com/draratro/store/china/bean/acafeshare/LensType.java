/*
 * Holds one lens's name and its ecard flag, which tells the two mount kinds apart.
 */
package com.draratro.store.china.bean.acafeshare;

import java.io.Serializable;

/**
 * One lens of the lens list: its name and whether it is an E-mount lens (ecard) or an A-mount one.
 */
public class LensType implements Serializable {

    private String name;
    /**
     * False unless set, so a lens with no flag given counts as the non-ecard kind.
     */
    private boolean ecard;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEcard() {
        return ecard;
    }

    public void setEcard(boolean ecard) {
        this.ecard = ecard;
    }
}
