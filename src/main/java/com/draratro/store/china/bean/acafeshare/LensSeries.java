/*
 * Named group of LensModel entries that can flatten the LensType items of all its models into two
 * lists, split by each type's ecard flag.
 */
package com.draratro.store.china.bean.acafeshare;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LensSeries implements Serializable{
    private String name;
    private List<LensModel> series = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LensModel> getSeries() {
        return series;
    }

    public void setSeries(List<LensModel> series) {
        this.series = series;
    }

    /**
     * Walks every model in list order and keeps each LensType whose isEcard() is true; each call
     * builds a new list, and an empty series gives an empty list.
     */
    public List<LensType> getEcardList(){
        List<LensType> lensTypes = new ArrayList<>();
        for (LensModel sery : series) {
            for (LensType lensType : sery.getModel()) {
                if (lensType.isEcard()){
                    lensTypes.add(lensType);
                }
            }
        }
        return lensTypes;
    }

    /**
     * Complement of getEcardList: the same walk keeps the types whose isEcard() is false, so the
     * two results together hold each LensType occurrence exactly once.
     */
    public List<LensType> getAcardList(){
        List<LensType> lensTypes = new ArrayList<>();
        for (LensModel sery : series) {
            for (LensType lensType : sery.getModel()) {
                if (!lensType.isEcard()){
                    lensTypes.add(lensType);
                }
            }
        }
        return lensTypes;
    }
}
