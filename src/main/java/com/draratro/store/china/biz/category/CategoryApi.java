/*
 * Fetches the category list from a URL given on each call. Retrofit resolves a relative @Url
 * against the base URL and uses an absolute one as it is.
 */
package com.draratro.store.china.biz.category;

import com.draratro.store.china.bean.category.Category;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The category tree of the shop server, at the path the launch configuration names.
 */
public interface CategoryApi {

    @GET
    Observable<ArrayList<Category>> getCategories(@Url String path);
}
