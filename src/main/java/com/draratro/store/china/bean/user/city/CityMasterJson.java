/*
 * Wraps the region tree as resultData on top of the shared result fields that ResultMsgData
 * carries.
 */
package com.draratro.store.china.bean.user.city;

import com.draratro.store.china.bean.result.ResultMsgData;

public class CityMasterJson extends ResultMsgData {

    private RegionJson resultData;

    public RegionJson getResultData() {
        return resultData;
    }

    public void setResultData(RegionJson resultData) {
        this.resultData = resultData;
    }

    @Override
    public String toString() {
        // The parent's text comes first, and this class's part is appended directly after it with
        // no separator.
        return super.toString()+"CityMasterJson{" +
                "resultData=" + resultData +
                '}';
    }
}
