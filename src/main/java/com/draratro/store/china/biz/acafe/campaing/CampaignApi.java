/*
 * Retrofit interface with one GET that fetches the campaign list. Its path is a full URL, so
 * Retrofit uses it in place of the configured base URL.
 */
package com.draratro.store.china.biz.acafe.campaing;

import com.draratro.store.china.bean.acafeshare.campaign.CampaignList;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface CampaignApi {

    @GET("http://www.shop.example/mysony/campaign/api/programInfo.do")
    Observable<CampaignList> getCampaignList(@QueryMap Map<String, String> params);
}
