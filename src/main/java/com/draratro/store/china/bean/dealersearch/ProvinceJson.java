/*
 * Holds the area tree the server returns: ResultMsgData supplies the common result fields, and
 * resultData adds the list of Province entries.
 */
package com.draratro.store.china.bean.dealersearch;

import com.draratro.store.china.bean.result.ResultMsgData;

import java.util.ArrayList;

/**
 * Answer of the area request: the provinces, each with its cities and their counties.
 */
public class ProvinceJson extends ResultMsgData {

    /**
     * Stays null until set; nothing here creates an empty list.
     */
    private ArrayList<Province> resultData;

    public ArrayList<Province> getResultData() {
        return resultData;
    }

    public void setResultData(ArrayList<Province> resultData) {
        this.resultData = resultData;
    }
}
