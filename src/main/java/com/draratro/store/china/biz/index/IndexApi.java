/*
 * Fetches one page of a module document. The caller gives the document's address through @Url, and
 * the page number is added as the "page" query parameter.
 */
package com.draratro.store.china.biz.index;

import com.draratro.store.china.bean.index.MainJson;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The module pages of the shop server (home page, member centre), by the path the launch
 * configuration names; page counts from 1.
 */
public interface IndexApi {

    @GET
    Observable<MainJson> getPage(@Url String path, @Query("page") int page);
}
