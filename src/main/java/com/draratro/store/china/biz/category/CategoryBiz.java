/*
 * Waits for the launch configuration and takes its category path, or the default path. getFullUrl
 * turns that path into a full URL, and the list is fetched through CategoryApi.
 */
package com.draratro.store.china.biz.category;

import android.content.Context;

import com.draratro.store.china.app.AppConfig;
import com.draratro.store.china.bean.category.Category;
import com.draratro.store.china.bean.launch.AppInit;
import com.draratro.store.china.biz.base.BaseBiz;
import com.draratro.store.china.lib.network.RequestHelper;
import com.draratro.store.china.lib.util.StringUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

/**
 * Loads the categories (tabs with their banner and item groups) from the path of AppInit
 * "category".
 */
public class CategoryBiz extends BaseBiz {
    static final String DEFAULT_CATEGORY_PATH = "mobile_app/category/category.json";

    public CategoryBiz(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    public Observable<ArrayList<Category>> getCategories() {
        return AppConfig.getInstance().loadAppInit(false).flatMap(new Func1<AppInit, Observable<ArrayList<Category>>>() {
            @Override
            public Observable<ArrayList<Category>> call(AppInit appInit) {
                // A null configuration or an empty path falls back to the default, so the list
                // still loads when no path is configured.
                String path = appInit == null ? null : appInit.getCategory();
                if (StringUtils.isEmpty(path)) {
                    path = DEFAULT_CATEGORY_PATH;
                }
                // The default path has a slash and no scheme, so getFullUrl gives the base URL
                // followed by "mobile_app/category/category.json".
                return getRxGsonApi(CategoryApi.class).getCategories(getFullUrl(path));
            }
        }).compose(RequestHelper.DEFAULT_TRANSFORMER);
    }
}
