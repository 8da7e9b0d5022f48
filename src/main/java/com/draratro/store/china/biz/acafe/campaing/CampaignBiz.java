/*
 * Requests the details of one fixed program and returns the parsed CampaignList through the shared
 * request transformer.
 */
package com.draratro.store.china.biz.acafe.campaing;

import android.content.Context;

import com.draratro.store.china.bean.acafeshare.campaign.CampaignList;
import com.draratro.store.china.biz.base.BaseBiz;
import com.draratro.store.china.lib.network.RequestHelper;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class CampaignBiz extends BaseBiz {

    public CampaignBiz(Context context) {
        super(context);
    }

    public Observable<CampaignList> getCampaignList() {

        Map<String, String> params = new HashMap<>();
        params.put("methodName", "getProgramDetails");
        // The program id is fixed at 1, so every call asks for the same program.
        params.put("programId", "1");

        return getRxGsonApi(CampaignApi.class).getCampaignList(params).compose(RequestHelper.DEFAULT_TRANSFORMER);
    }
}
