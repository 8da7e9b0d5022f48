/*
 * Wraps SearchApi as Rx streams, getting a fresh proxy from BaseBiz on each call. One overload
 * sends a full parameter map and emits the single search result. The other sends typed text and
 * emits each suggestion as a separate item.
 */
package com.draratro.store.china.biz.search;

import android.content.Context;

import com.draratro.store.china.bean.search.SearchCodeResult;
import com.draratro.store.china.bean.search.SearchResult;
import com.draratro.store.china.biz.base.BaseBiz;
import com.draratro.store.china.lib.network.RequestHelper;

import java.util.ArrayList;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Keyword search (products and the filter facets) and the suggestions for typed text.
 */
public class SearchBiz extends BaseBiz {

    public SearchBiz(Context context) {
        super(context);
    }

    /**
     * Runs a search with the given parameters (key, category, subCategories, facetLevel, paging,
     * price bounds and sort, methodName doSearch).
     */
    public Observable<SearchResult> search(Map<String, String> params) {
        // The map is passed on unchanged; the caller chooses every key and value, and this method
        // adds none.
        return getRxGsonApi(SearchApi.class).search(params)
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    /**
     * The suggestions for a typed text, one at a time.
     */
    public Observable<SearchCodeResult> search(String queryText) {
        // The literal "suggest" goes as the first argument and the typed text as the second; the
        // returned list is then split into single emissions.
        return getRxGsonApi(SearchApi.class).suggest("suggest", queryText)
                .flatMap(new Func1<ArrayList<SearchCodeResult>, Observable<SearchCodeResult>>() {
                    @Override
                    public Observable<SearchCodeResult> call(ArrayList<SearchCodeResult> results) {
                        // A null list ends the stream with no items instead of failing, and an
                        // empty list does the same through Observable.from.
                        return results == null ? Observable.<SearchCodeResult>empty() : Observable.from(results);
                    }
                })
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }
}
