/*
 * Wraps one MasterDataItem, stored in the package-visible field OutMasterData, as the single
 * master-data record of a result.
 */
package com.draratro.store.china.bean.shopcart;

import java.io.Serializable;

public class MasterResultData implements Serializable {
    MasterDataItem OutMasterData;

    public MasterDataItem getOutMasterData() {
        return OutMasterData;
    }

    public void setOutMasterData(MasterDataItem outMasterData) {
        OutMasterData = outMasterData;
    }
}
