/*
 * Two GETs against the search endpoint. search takes all of its arguments as a query map. suggest
 * sends only methodName and key, and returns a list of code results.
 */
package com.draratro.store.china.biz.search;

import com.draratro.store.china.bean.search.SearchCodeResult;
import com.draratro.store.china.bean.search.SearchResult;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * Product search of the shop server; the action is chosen by methodName (doSearch, suggest).
 */
public interface SearchApi {

    @GET("b2c_shop/b2c/mobile/search.do")
    Observable<SearchResult> search(@QueryMap Map<String, String> params);

    @GET("b2c_shop/b2c/mobile/search.do")
    Observable<ArrayList<SearchCodeResult>> suggest(@Query("methodName") String methodName, @Query("key") String key);
}
