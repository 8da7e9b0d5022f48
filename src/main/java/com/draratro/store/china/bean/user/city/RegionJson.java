/*
 * Holds the list of regions from the city-master payload and maps a region code to its display
 * text.
 */
package com.draratro.store.china.bean.user.city;

import java.io.Serializable;
import java.util.ArrayList;

public class RegionJson implements Serializable {


    private ArrayList<Region> region;

    public ArrayList<Region> getRegion() {
        return region;
    }

    public void setRegion(ArrayList<Region> region) {
        this.region = region;
    }

    /**
     * Returns the text of the first region whose code matches, or null if none matches. The region
     * list must already be set.
     */
    public String findRegionText(String regionCode) {
        Region found = null;

        for (Region rg : region) {
            // A null regionCode argument never matches, because equals(null) is false. A region
            // with a null code becomes "null" before the comparison.
            if (("" + rg.getRegionCode()).equals(regionCode)) {
                found = rg;
                break;
            }
        }
        return found != null ? found.getRegionText() : null;
    }

    @Override
    public String toString() {
        return "RegionJson{" +
                "region=" + region +
                '}';
    }
}
