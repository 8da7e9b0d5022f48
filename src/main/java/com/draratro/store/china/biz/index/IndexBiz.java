/*
 * Works out which module document to fetch, then requests one page of it. Every call first waits
 * for AppConfig.loadAppInit(false). Its result is flatMapped into the page request, so nothing is
 * sent until the configuration is known. If the configuration names no document, a fixed path is
 * used instead. The shared request transformer is applied to the whole chain.
 */
package com.draratro.store.china.biz.index;

import android.content.Context;

import com.draratro.store.china.app.AppConfig;
import com.draratro.store.china.bean.index.MainJson;
import com.draratro.store.china.bean.launch.AppInit;
import com.draratro.store.china.biz.base.BaseBiz;
import com.draratro.store.china.lib.network.RequestHelper;
import com.draratro.store.china.lib.util.StringUtils;

import rx.Observable;
import rx.functions.Func1;

/**
 * Loads the module pages named by the launch configuration: the home page (AppInit "homepage")
 * and the member centre (AppInit "member").
 */
public class IndexBiz extends BaseBiz {
    /**
     * The fallback paths are used when there is no AppInit or when it names an empty path. They go
     * through getFullUrl just like a configured path.
     */
    static final String DEFAULT_HOME_PATH = "mobile_app/index/home.json";
    static final String DEFAULT_MEMBER_PATH = "mobile_app/member/member.json";

    public IndexBiz(Context context) {
        super(context);
    }

    /**
     * One page of the home page (1 = its start, further pages follow below it).
     */
    public Observable<MainJson> getHomePage(final int page) {
        return loadPage(page, true);
    }

    public Observable<MainJson> getMemberPage() {
        return loadPage(1, false);
    }

    @SuppressWarnings("unchecked")
    private Observable<MainJson> loadPage(final int page, final boolean home) {
        return AppConfig.getInstance().loadAppInit(false).flatMap(new Func1<AppInit, Observable<MainJson>>() {
            @Override
            public Observable<MainJson> call(AppInit appInit) {
                // A null AppInit and an empty configured path end the same way. For example, with
                // home=true both lead to DEFAULT_HOME_PATH, and with home=false both lead to
                // DEFAULT_MEMBER_PATH.
                String path = appInit == null ? null : home ? appInit.getHomepage() : appInit.getMember();
                if (StringUtils.isEmpty(path)) {
                    path = home ? DEFAULT_HOME_PATH : DEFAULT_MEMBER_PATH;
                }
                return getRxGsonApi(IndexApi.class).getPage(getFullUrl(path), page);
            }
        }).compose(RequestHelper.DEFAULT_TRANSFORMER);
    }
}
