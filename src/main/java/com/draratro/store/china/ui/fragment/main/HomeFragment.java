/*
 * Loads the home page through IndexBiz as page 1 and hands its modules to a PageModuleAdapter,
 * which also ends the list with the next-page bar. Pull to refresh, the error retry and the splash
 * callback all go through loadPage, which cancels any earlier request first. Scrolling to the bar,
 * or tapping it after an error, goes through loadNextPage, which asks for page nextPage and
 * appends what comes back. mainJson, nextPage and the two subscriptions are shared state: showPage
 * resets nextPage whenever a different page arrives, and onDestroyView cancels both requests.
 */
package com.draratro.store.china.ui.fragment.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.app.AppConfig;
import com.draratro.store.china.bean.index.MainJson;
import com.draratro.store.china.bean.index.NextPageBar;
import com.draratro.store.china.bean.index.PageJson;
import com.draratro.store.china.bean.launch.AppInit;
import com.draratro.store.china.biz.index.IndexBiz;
import com.draratro.store.china.data.remote.BaseSubscriber;
import com.draratro.store.china.ui.activity.QRSearchActivity;
import com.draratro.store.china.ui.activity.SearchActivity;
import com.draratro.store.china.ui.utils.ImageLoader;
import com.draratro.store.china.ui.utils.LoadingHelper;
import com.draratro.store.china.ui.utils.LoadingHelperFactory;
import com.draratro.store.china.ui.widget.PtrClassicFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import rx.Subscriber;
import rx.Subscription;

/**
 * 首页: the home page named by the launch configuration, shown module by module; pull down
 * reloads it, scrolling to its end loads the next page. The bar above opens search and the QR
 * scan.
 */
public class HomeFragment extends Fragment {
    private IndexBiz indexBiz;
    private PtrClassicFrameLayout ptrLayout;
    private RecyclerView recyclerView;
    private ImageView backImage;
    private TextView searchView;
    private LoadingHelper loadingHelper;
    private PageModuleAdapter adapter;
    /**
     * The page now shown, null until the first successful load; errors show the error view only
     * while this is still null.
     */
    private MainJson mainJson;
    /**
     * Number of the next page to ask for: page 1 comes from loadPage, so a new page resets this to
     * 2, and each non-empty next page adds one.
     */
    private int nextPage = 2;
    /**
     * Requests in flight; isLoading tells from these whether a request is still running.
     */
    private Subscription pageSubscription;
    private Subscription nextPageSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        indexBiz = new IndexBiz(getContext());
        backImage = (ImageView) rootView.findViewById(R.id.ivHomeBack);
        ptrLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrHome);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvHome);
        searchView = (TextView) rootView.findViewById(R.id.tvHomeSearch);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        rootView.findViewById(R.id.tvHomeScan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), QRSearchActivity.class));
            }
        });

        adapter = new PageModuleAdapter(getActivity());
        adapter.setOnNextPageRetryListener(new PageModuleAdapter.OnNextPageRetryListener() {
            @Override
            public void onRetryNextPage() {
                loadNextPage();
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Calls loadNextPage once the last item, the next-page bar, is on screen while it still
        // reads loading. For example, with 5 modules plus the bar the item count is 6, so position
        // 5 must be visible. A bar in error or no-more state stops this until a retry sets it back
        // to loading.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1
                        && adapter.getNextPageStatus() == NextPageBar.STATUS_LOADING) {
                    loadNextPage();
                }
            }
        });
        ptrLayout.setLastUpdateTimeRelateObject(this);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the list can no longer scroll up, so pulling mid-list
                // scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadPage();
            }
        });
        // The error view's retry shows the loading view again before reloading, because loadPage
        // itself does not touch it.
        loadingHelper = LoadingHelperFactory.create((FrameLayout) rootView.findViewById(R.id.flHomeContent), new LoadingHelper.RetryListener() {
            @Override
            public void onRetry() {
                loadingHelper.showLoading();
                loadPage();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppInit appInit = AppConfig.getInstance().getAppInit();
        // The search box hint is the launch keyword when there is one; otherwise the layout's hint
        // stays.
        if (appInit != null && !TextUtils.isEmpty(appInit.getKeyword())) {
            searchView.setHint(appInit.getKeyword());
        }
        loadingHelper.showLoading();
        loadPage();
    }

    /**
     * The splash closed: a home page that could not load yet is asked for again.
     */
    public void onSplashDismissed() {
        // Reloads only when nothing is shown yet, no page request is running and the view exists;
        // loadingHelper is null before onCreateView has run.
        if (mainJson == null && !isLoading(pageSubscription) && loadingHelper != null) {
            loadingHelper.showLoading();
            loadPage();
        }
    }

    private void loadPage() {
        // A new request replaces any running one, so a pull during a retry leaves only the latest
        // answer to arrive.
        if (pageSubscription != null) {
            pageSubscription.unsubscribe();
        }
        pageSubscription = indexBiz.getHomePage(1).subscribe(new Subscriber<MainJson>() {
            @Override
            public void onCompleted() {
                // Both ends stop the pull header. On error the page already shown stays, and the
                // error view appears only when there is none.
                ptrLayout.refreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                ptrLayout.refreshComplete();
                if (mainJson == null) {
                    loadingHelper.showError();
                }
            }

            @Override
            public void onNext(MainJson json) {
                showPage(json);
            }
        });
    }

    /**
     * Shows the page; the same version again (MainJson.equals) leaves the shown one as it is.
     */
    private void showPage(MainJson json) {
        // A missing answer or page shows the empty view and keeps mainJson, so a later load still
        // compares against the last real page.
        if (json == null || json.getPage() == null) {
            loadingHelper.showEmpty();
            return;
        }
        // Content is shown before the equality check so that a refresh returning the same page
        // still leaves the loading state.
        loadingHelper.showContent();
        if (json.equals(mainJson)) {
            return;
        }
        mainJson = json;
        // A different page starts paging over from page 2.
        nextPage = 2;
        PageJson page = json.getPage();
        recyclerView.setBackgroundColor(parseBackColor(page.getBackColor()));
        if (!TextUtils.isEmpty(page.getBackImage())) {
            ImageLoader.loadImage(getContext(), page.getBackImage(), backImage);
        }
        // Replaces all modules and puts a fresh next-page bar in loading state at the end.
        adapter.setModules(page.getModules(), true);
    }

    /**
     * Colours that Color.parseColor cannot read fall back to transparent.
     */
    private static int parseBackColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    /**
     * RxJava's subscribe unsubscribes once the request completes or fails, so this is true only
     * while the request runs.
     */
    private static boolean isLoading(Subscription subscription) {
        return subscription != null && !subscription.isUnsubscribed();
    }

    private void loadNextPage() {
        // At most one next-page request runs at a time, and none before the first page is shown.
        if (isLoading(nextPageSubscription) || mainJson == null) {
            return;
        }
        nextPageSubscription = indexBiz.getHomePage(nextPage).subscribe(new BaseSubscriber<MainJson>() {
            @Override
            public void onError(Throwable e) {
                // The error state stops automatic loading; tapping the bar retries through the
                // adapter's listener.
                adapter.setNextPageStatus(NextPageBar.STATUS_ERROR);
            }

            @Override
            public void onNext(MainJson json) {
                // An empty or missing next page marks the bar no-more, which ends scrolling loads;
                // only a page with modules moves nextPage on.
                if (json == null || json.getPage() == null || json.getPage().getModules() == null
                        || json.getPage().getModules().isEmpty()) {
                    adapter.setNextPageStatus(NextPageBar.STATUS_NOMORE);
                } else {
                    nextPage++;
                    adapter.addModules(json.getPage().getModules());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Both requests are cancelled so that no callback reaches the released views, and cleared
        // so that isLoading reads false if the view is made again.
        if (pageSubscription != null) {
            pageSubscription.unsubscribe();
            pageSubscription = null;
        }
        if (nextPageSubscription != null) {
            nextPageSubscription.unsubscribe();
            nextPageSubscription = null;
        }
        super.onDestroyView();
    }
}
