/*
 * Shows a product list in one of two modes, chosen by the launching intent. In category mode it
 * loads tab titles and products from the paths of a CategoryItemMore. In search mode it searches
 * by keyword, plus any choices from a right-hand filter drawer. Each product load rebuilds the
 * shared priceCodes string and then calls loadPrices, which fetches prices and patches them into
 * the same products list the adapter shows. Login and logout events, the title popup,
 * pull-to-refresh, filter apply and the retry view all end in loadProducts or loadPrices, so those
 * two methods are where the data enters.
 */
package com.draratro.store.china.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.roundview.RoundEditText;
import com.draratro.store.china.R;
import com.draratro.store.china.analytics.Tracker;
import com.draratro.store.china.bean.category.CategoryItemMore;
import com.draratro.store.china.bean.launch.AppInit;
import com.draratro.store.china.bean.product.IProduct;
import com.draratro.store.china.bean.product.Product;
import com.draratro.store.china.bean.product.ProductFilterItem;
import com.draratro.store.china.bean.product.ProductListTitle;
import com.draratro.store.china.bean.product.ProductPrice;
import com.draratro.store.china.bean.search.SearchCategory;
import com.draratro.store.china.bean.search.SearchProduct;
import com.draratro.store.china.bean.search.SearchResult;
import com.draratro.store.china.app.AppConfig;
import com.draratro.store.china.biz.product.ProductBiz;
import com.draratro.store.china.biz.search.SearchBiz;
import com.draratro.store.china.biz.user.UserManager;
import com.draratro.store.china.event.RxBus;
import com.draratro.store.china.event.UserEvent;
import com.draratro.store.china.rx.subscriber.ApiSubscriber;
import com.draratro.store.china.rx.subscriber.DefaultSubscriber;
import com.draratro.store.china.lib.util.DensityUtil;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.lib.util.ToastUtils;
import com.draratro.store.china.link.LinkRouter;
import com.draratro.store.china.ui.adapter.ProductAdapter;
import com.draratro.store.china.ui.activity.product.ProductActivity;
import com.draratro.store.china.ui.fragment.FilterFragment;
import com.draratro.store.china.ui.utils.LinearDividerDecoration;
import com.draratro.store.china.ui.utils.LoadingHelper;
import com.draratro.store.china.ui.utils.LoadingHelperFactory;
import com.draratro.store.china.ui.widget.CategoryPopupWindow;
import com.draratro.store.china.ui.widget.FreeArrowView;
import com.draratro.store.china.ui.widget.PtrClassicFrameLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Registers itself as click, filter-drawer, retry and pull-to-refresh handler, so most user
 * actions come back to methods on this activity rather than to separate listener objects.
 */
public class ProductListActivity extends BaseActivity implements View.OnClickListener, FilterFragment.OnFilterListener, LoadingHelper.RetryListener, PtrHandler, PtrUIHandler {

    /**
     * Built in onCreate before initViews. Every title, product, price and product-detail request
     * goes through it.
     */
    ProductBiz productService;


    private RoundEditText searchEdit;
    private ImageView loginIcon;
    private RelativeLayout subLayout;
    private RelativeLayout subTitle;
    private TextView titleText;
    private FreeArrowView arrowView;
    private CategoryPopupWindow categoryPopup;
    private LoadingHelper loadingHelper;
    private CategoryItemMore currentCategory;
    private RecyclerView recyclerView;
    private ProductAdapter productAdapter;
    private PtrClassicFrameLayout refreshLayout;

    /**
     * Shared by reference with ProductAdapter. It holds Product items in category mode or
     * SearchProduct items in search mode, so every change must be followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<IProduct> products = new ArrayList<>();
    /**
     * Shared with CategoryPopupWindow. loadTitles replaces its contents in one step on completion,
     * then tells the popup to redraw.
     */
    private final ArrayList<ProductListTitle> titles = new ArrayList<>();
    /**
     * Holds the applied filter choices as title:detail pairs joined by "||". It is sent as
     * subCategories in searchProducts and rebuilt from scratch on each onFilterApply.
     */
    private StringBuffer filterBuffer = new StringBuffer();

    private FilterFragment filterFragment;
    private DrawerLayout drawerLayout;
    private LinearLayout subSelect;

    /**
     * Index of the tab last picked in the popup; -1 means none yet. onItemSelected compares
     * against it so that picking the current tab again does not reload.
     */
    private int selectedTitleIndex = -1;

    /**
     * Subscribed in onCreate and unsubscribed in onDestroy. Login and logout both redraw the bar
     * icon and refetch prices, because loadPrices sends the customer group only while a user is
     * logged in.
     */
    DefaultSubscriber<UserEvent> userEventObserver = new DefaultSubscriber<UserEvent>() {
        @Override
        public void onNext(UserEvent userEvent) {
            handleUserEvent(userEvent);
        }

        public void handleUserEvent(UserEvent userEvent) {
            userEvent.dispatch(new UserEvent.UserEventListener() {
                @Override
                public void onLogin() {
                    updateLoginIcon();
                    loadPrices();
                }

                @Override
                public void onLogout() {
                    updateLoginIcon();
                    loadPrices();
                }

                @Override
                public void onUserInfoUpdate() {

                }
            });
        }
    };

    /**
     * 首次进入需请求一遍Filter接口
     */
    private boolean firstLoad = true;

    /**
     * Comma-separated product codes whose prices are still to be fetched. Each product load clears
     * it in onStart and appends to it as items arrive, and loadPrices does nothing while it is
     * empty.
     */
    StringBuilder priceCodes = new StringBuilder();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productlist);

        productService = new ProductBiz(this);
        // Views, the loading helper and the filter fragment must exist before handleIntent runs,
        // because it writes to the search box and subtitle and reads filterFragment.getCategory in
        // search mode.
        initViews();
        RxBus.toObservable(UserEvent.class).subscribe(userEventObserver);
        loadInitConfig();
        handleIntent(getIntent());
        updateLoginIcon();
    }

    /**
     * 加载APP初始化配置
     */
    private void loadInitConfig() {

        // The result only changes the search box hint, and only when the config carries a
        // non-empty keyword. The existing hint stays otherwise.
        AppConfig.getInstance().loadAppInit(false).subscribe(new DefaultSubscriber<AppInit>() {
            @Override
            public void onNext(AppInit appInit) {
                applyInitKeyword(appInit);
            }

            public void applyInitKeyword(AppInit appInit) {
                if (appInit != null && !StringUtils.isEmpty(appInit.getKeyword())) {
                    searchEdit.setHint(appInit.getKeyword());
                }
            }
        });
    }

    private void updateLoginIcon() {
        if (UserManager.getInstance().isLoggedIn()) {
            // Only the Integer half of the pair is used here, as a drawable resource for the bar
            // icon.
            Pair<String, Integer> vipPair = UserManager.getInstance().getLoginResult().getResultData().getVipBarIcon(1);
            loginIcon.setImageResource(vipPair.second);
        } else {
            loginIcon.setImageResource(R.drawable.actionbar_login_2);
        }
    }

    private void initViews() {
        initSearchBar();
        initSubTitleViews();
        initRefresh();
        initDrawer();
        initFilterFragment();
    }

    private void initFilterFragment() {
        filterFragment = new FilterFragment();
        filterFragment.setFilterListener(this);
        // The fragment is added once, tagged with its class name, into the drawer's frame. It
        // stays attached while new intents arrive.
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, filterFragment, filterFragment.getClass().getName()).commit();
    }

    private void initSearchBar() {
        searchEdit = (RoundEditText) findViewById(R.id.etSearch);
        // Not focusable, so a tap fires onClick and opens SearchActivity instead of editing text
        // here.
        searchEdit.setFocusable(false);
        LinearLayout llBarRight = (LinearLayout) findViewById(R.id.llBarRight);
        llBarRight.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
    }

    private void initDrawer() {
        subSelect = (LinearLayout) findViewById(R.id.subSelect);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Locked closed so a swipe cannot open the drawer. openFilterDrawer and closeDrawer still
        // work, because the lock blocks only user gestures.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        subSelect.setOnClickListener(this);
    }

    private void initSubTitleViews() {
        loginIcon = (ImageView) findViewById(R.id.ivBarRightBtn);
        subLayout = (RelativeLayout) findViewById(R.id.subLayout);
        subTitle = (RelativeLayout) findViewById(R.id.subTitle);
        titleText = (TextView) findViewById(R.id.text);
        arrowView = (FreeArrowView) findViewById(R.id.type);
        subTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titles.size() > 0) {
                    // A zero duration flips the arrow at once. The popup's dismiss listener flips
                    // it back.
                    ObjectAnimator.ofFloat(arrowView, "rotation", 0f, 180f).setDuration(0).start();
                    showCategoryPopup();
                }
            }
        });
        categoryPopup = new CategoryPopupWindow(this, titles);
        categoryPopup.setOnItemSelectListener(new CategoryPopupWindow.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // The popup reports -1 for no choice, and that case is also ignored.
                if (selectedTitleIndex == position || position == -1) // re-selection , ignore.
                    return;
                selectedTitleIndex = position;
                titleText.setText(titles.get(position).getKeyWord());
                // Changing the path and then calling autoRefresh leads to onRefreshBegin, then
                // loadProducts, then loadProductsByPath with the new tab link. Titles are loaded
                // only in category mode, so currentCategory is set whenever this popup has items.
                currentCategory.setPath(titles.get(position).getTab_link());
                refreshLayout.autoRefresh();
            }
        });
        categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ObjectAnimator.ofFloat(arrowView, "rotation", 180f, 0f).setDuration(0).start();
            }
        });
    }

    private void initRefresh() {
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RelativeLayout refresh = (RelativeLayout) findViewById(R.id.refresh);
        loadingHelper = LoadingHelperFactory.create(refresh, this);
        configRefresh();
        initRecyclerView();
    }

    private void configRefresh() {
        refreshLayout.setPtrHandler(this);
        refreshLayout.addPtrUIHandler(this);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        // A resistance of 2 makes the header move half as far as the finger. The 1.2 ratio means
        // the pull must exceed 1.2 times the header height to trigger a refresh.
        refreshLayout.setResistance(2f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(500);
        // With pull-to-refresh off, the refresh starts when the finger is released past the
        // threshold, not the moment the threshold is crossed. The header stays visible until
        // refreshComplete.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLongClickable(true);
        productAdapter = new ProductAdapter(this, products);
        LinearDividerDecoration dividerLine = new LinearDividerDecoration(LinearLayoutManager.VERTICAL);
        // A 1dp divider converted to pixels for the current screen density.
        dividerLine.setDividerHeight((int) DensityUtil.dpToPx(this, 1.0F));
        dividerLine.setDividerColor(getResources().getColor(R.color.divider_light));
        recyclerView.addItemDecoration(dividerLine);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(productAdapter);
        productAdapter.setOnItemClickListener(new ProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(IProduct bean) {
                // Items without a link only show a toast. A Product opens ProductActivity directly
                // with its V4 link. A SearchProduct first needs a detail request, and LinkRouter
                // picks the screen from the result. Any other IProduct type with a link is
                // ignored.
                if (StringUtils.isEmpty(bean.productLink())) {
                    ToastUtils.show(R.string.searchproduct_noproduct);
                } else if (bean instanceof Product) {
                    Intent intent = new Intent(ProductListActivity.this, ProductActivity.class);
                    intent.putExtra("com.draratro.store.china.INTENT_PRODUCT_LINK", ((Product) bean).getProductLinkV4());
                    startActivity(intent);
                } else if (bean instanceof SearchProduct) {
                    openProductLink(((SearchProduct) bean).getProductLinkTXT());
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // An existing instance reached again by a new intent reloads in whichever mode the new
        // extras select, just as a fresh start does.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Only the exact "from" value CategoryFragment selects category mode. Any other value, or
        // none, means a keyword search using the "key" extra.
        String from = intent.getStringExtra("from");
        if ("CategoryFragment".equals(from)) {
            searchEdit.setText("");
            currentCategory = (CategoryItemMore) intent.getSerializableExtra("CategoryItemMore");
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setClickable(true);
            subSelect.setVisibility(View.GONE);
        } else {
            // Clears the category kept by Tracker, since search results are not tracked under a
            // category.
            Tracker.clearCategory();
            currentCategory = null;
            String key = intent.getStringExtra("key");
            searchEdit.setText(key);
            // INVISIBLE rather than GONE keeps the subtitle's space in the layout. Making it
            // unclickable stops the tab popup from opening in search mode; the category branch
            // makes it clickable again.
            subTitle.setVisibility(View.INVISIBLE);
            subTitle.setClickable(false);
            subSelect.setVisibility(View.VISIBLE);
        }

        // The subtitle keeps its space when INVISIBLE; GONE would move the rest of the layout.
        // Titles load only in category mode, while products load in both modes.
        loadingHelper.showLoading();
        loadSuperCategory();
        loadProducts();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBarRight:
                // When a user is already logged in, tapping the bar icon does nothing.
                if (!UserManager.getInstance().isLoggedIn())
                    startActivityForResult(new Intent(this, LoginActivity.class), 0);
                break;
            case R.id.etSearch:
                Intent intent = new Intent(this, SearchActivity.class);
                // Reorder-to-front brings any existing SearchActivity forward instead of stacking
                // a new one. Finishing this screen means a new search returns here through a fresh
                // intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                break;
            case R.id.subSelect:
                openFilterDrawer();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back closes an open filter drawer first. Only when the drawer is closed does it reach
        // the default handling, which may leave the screen.
        if (KeyEvent.KEYCODE_BACK == keyCode && drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void openFilterDrawer() {

        // The keyword is passed only when the box is not empty, so an empty box leaves the
        // fragment's previous keyword in place.
        if (searchEdit.getText().toString().length() != 0) {
            filterFragment.setKeyword(searchEdit.getText().toString());
        }

        // The filter data is fetched once, on the first opening; later openings show what the
        // fragment already holds.
        if (firstLoad) {
            firstLoad = false;
            filterFragment.loadData();
        }

        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    private void showCategoryPopup() {
        if (titles.size() == 0)
            return;
        // The popup is sized to the subtitle row's current width and dropped down under it, so it
        // lines up with that row.
        categoryPopup.setWidth(subLayout.getWidth());
        categoryPopup.setAnimationStyle(R.style.popwindow_style);
        categoryPopup.showAsDropDown(subLayout);
    }

    private void loadProducts() {
        if (currentCategory != null) {
            // Category mode reloads from the category's current path, which the tab popup may have
            // changed. Search mode sends the box text, the fragment's chosen category and the
            // filter pairs.
            loadProductsByPath(currentCategory.getPath());
        } else {
            searchProducts(searchEdit.getText().toString(), filterFragment.getCategory(), filterBuffer.toString());
        }
    }

    private void loadSuperCategory() {
        if (currentCategory != null) {
            // Search mode has no tab titles, so nothing is requested there.
            loadTitles(currentCategory.getSuperPath());
        }
    }



    /**
     * Titles collect in a local list and replace titles only in onCompleted, so the popup never
     * shows a half-loaded set. The tab whose link equals the current path becomes the selected
     * title. If the popup still has no selected title after all items arrive, the first kept title
     * is used.
     */
    private void loadTitles(String url) {
        final ArrayList<ProductListTitle> tempList = new ArrayList<>();
        productService.getTitles(url).subscribe(new DefaultSubscriber<ProductListTitle>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                if(tempList.size() != 0){
                    if (StringUtils.isEmpty(categoryPopup.getSelectedTitle())) {
                        currentCategory.setTitle(tempList.get(0).getTabtitle());
                        categoryPopup.setSelectedTitle(tempList.get(0).getTabtitle());
                        titleText.setText(tempList.get(0).getTabtitle());
                    }
                }
                titles.clear();
                titles.addAll(tempList);
                categoryPopup.notifyDataChanged();
            }

            @Override
            public void onNext(ProductListTitle title) {
                addTitle(title);
            }

            public void addTitle(ProductListTitle title) {
                if (currentCategory != null && currentCategory.getPath().equals(title.getTab_link())) {
                    currentCategory.setTitle(title.getTabtitle());
                    categoryPopup.setSelectedTitle(title.getTabtitle());
                    titleText.setText(title.getTabtitle());
                }
                // Titles with an empty tab title are dropped from the list, even when they matched
                // the current path above.
                if(!StringUtils.isEmpty(title.getTabtitle())){
                    tempList.add(title);
                }
            }
        });
    }

    private void loadProductsByPath(String url) {
        final ArrayList<Product> tempProducts = new ArrayList<>();
        // Saves the path first so that refreshes and tracking use the one just requested.
        currentCategory.setPath(url);
        productService.getProducts(url).subscribe(new DefaultSubscriber<Product>() {
            @Override
            public void onStart() {
                super.onStart();
                // Each new load starts a fresh code list, so codes from an earlier result are
                // never priced against new products.
                priceCodes.delete(0, priceCodes.length());
            }

            @Override
            public void onCompleted() {
                loadingHelper.showContent();
                refreshLayout.refreshComplete();
                /** remove empty */
                for (Iterator<Product> it = tempProducts.iterator(); it.hasNext(); ) {
                    if (StringUtils.isEmpty(it.next().getProductLinkV4()))
                        it.remove();
                }
                products.clear();
                products.addAll(tempProducts);
                productAdapter.notifyDataSetChanged();
                // Codes are appended as code plus comma, so a trailing comma is removed first. For
                // example, "A1,B2," becomes "A1,B2" before the price request.
                if (priceCodes.length() > 0) {
                    priceCodes.deleteCharAt(priceCodes.length() - 1);
                    loadPrices();
                }
                if (currentCategory != null) {
                    // Tracking uses the visible tab title, or falls back to the category's stored
                    // title when the text view is empty.
                    String tabTitle = titleText.getText().toString();
                    if (StringUtils.isEmpty(tabTitle))
                        tabTitle = currentCategory.getTitle();
                    Tracker.trackCategory(tabTitle, currentCategory.getPath());
                }

            }

            @Override
            public void onError(Throwable e) {
                // A failed load empties the list and shows the error view instead of keeping older
                // results.
                super.onError(e);
                products.clear();
                productAdapter.notifyDataSetChanged();
                updateEmptyState();
                refreshLayout.refreshComplete();
            }

            @Override
            public void onNext(Product product) {
                addProduct(product);
            }

            public void addProduct(Product product) {
                // The tab row is shown as soon as any product arrives, even if the title request
                // has not finished.
                subTitle.setVisibility(View.VISIBLE);
                tempProducts.add(product);
                // Each product gets a placeholder price carrying only its price status until
                // loadPrices fills in the real one. Only products that report a price add their
                // code.
                product.setProductPrice(new ProductPrice(product.getPriceStatus(), null, null));
                if (product.hasPrice())
                    priceCodes.append(product.getCode8D()).append(",");
            }
        });
    }

    /**
     * 加载价格，必须先加载产品列表，并且得到priceCodes
     */
    private void loadPrices() {
        // Needs a code list from a finished product load, so a login or logout event before any
        // load makes no request. Logged-out users send null in place of a customer group.
        if (priceCodes.length() > 0) {
            String realBPTYPE = null;
            if (UserManager.getInstance().isLoggedIn())
                realBPTYPE = UserManager.getInstance().getLoginResult().getResultData().getCustomerGroup();

            productService.getPrices(priceCodes.toString(), realBPTYPE).subscribe(new DefaultSubscriber<ProductPrice>() {
                @Override
                public void onCompleted() {
                    productAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onNext(ProductPrice productPrice) {
                    applyPrice(productPrice);
                }

                // Each returned price goes to the first product whose 8D id equals its pid. A
                // price with no match is dropped, and the adapter redraws once after all prices
                // are in.
                public void applyPrice(ProductPrice productPrice) {
                    for (IProduct product : products) {
                        if (product.getproduct8D().equals(productPrice.getPid())) {
                            product.setProductPrice(productPrice);
                            break;
                        }
                    }
                }
            });
        }
    }

    private void searchProducts(String key, String category, String subCategories) {
        String facetLevel;
        // With no category and no filter pairs the search asks for facet level 1, otherwise level
        // 2. For example, category "" with subCategories "Color:Red" gives "2".
        if (StringUtils.isEmpty(category) && StringUtils.isEmpty(subCategories)) {
            facetLevel = "1";
        } else {
            facetLevel = "2";
        }
        String pageId = "1";
        // The whole result comes back in one page; nothing here loads further pages.
        String pSize = "-1";

        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("isNew", "0");
        params.put("isPro", "0");
        params.put("minPrice", "");
        params.put("maxPrice", "");
        params.put("category", category);
        params.put("subCategories", subCategories);
        params.put("isPriceSortAsc", "1");
        params.put("facetLevel", facetLevel);
        params.put("pageId", pageId);
        params.put("pSize", pSize);
        params.put("priceSortToggled", "0");
        params.put("methodName", "doSearch");

        SearchBiz searchBiz = new SearchBiz(this);
        searchBiz.search(params).subscribe(new DefaultSubscriber<SearchResult>() {
            @Override
            public void onStart() {
                super.onStart();
                priceCodes.delete(0, priceCodes.length());
            }

            @Override
            public void onCompleted() {
                // Search results replace the list in onNext, so completion only closes the refresh
                // header and swaps the loading view for the content.
                refreshLayout.refreshComplete();
                loadingHelper.showContent();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                products.clear();
                productAdapter.notifyDataSetChanged();
                updateEmptyState();
                refreshLayout.refreshComplete();
            }

            @Override
            public void onNext(SearchResult searchResult) {
                applySearchResult(searchResult);
            }

            public void applySearchResult(SearchResult searchResult) {
                //save filter data
                if (searchResult.getCategories() != null && searchResult.getCategories().size() >= 1
                        && searchResult.getCategories().get(0).getCatType().equals("产品类别")) {
                    // Only the first facet is checked. When it carries the category label that
                    // onFilterApply skips, its subcategories become the fragment's filter options.
                    filterFragment.setSubCategories(searchResult.getCategories().get(0).getSubCategories());
                }

                products.clear();
                products.addAll(searchResult.getProducts());
                productAdapter.notifyDataSetChanged();

                //load price
                priceCodes.delete(0, priceCodes.length());
                for (SearchProduct product : searchResult.getProducts()) {
                    if (product.hasPrice())
                        priceCodes.append(",").append(product.getproduct8D());
                }
                if (priceCodes.length() > 0)
                    priceCodes.deleteCharAt(0);
                // Called on every result; loadPrices makes no request when no product had a price.
                loadPrices();
            }
        });
    }

    private void openProductLink(String productLinkTXT) {
        // The loading view covers the list while the detail is fetched, and is removed on both
        // success and error.
        loadingHelper.showLoading();
        productService.getProductDetail(productLinkTXT).subscribe(new ApiSubscriber<HashMap<String, String>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingHelper.showContent();
            }

            @Override
            public void onNext(HashMap<String, String> map) {
                openProductDetail(map);
            }

            public void openProductDetail(HashMap<String, String> map) {
                loadingHelper.showContent();
                // The detail map decides through LinkRouter which screen opens for the search
                // product.
                LinkRouter.create(ProductListActivity.this, map).open();
            }
        });
    }

    private void updateEmptyState() {
        // Both load error handlers call this right after clearing the list, so in practice it
        // reaches the error branch. The row hidden here is shown again by the next product that
        // arrives.
        if (products.size() == 0) {
            subTitle.setVisibility(View.GONE);
            // only the load errors come here: the error view offers the retry (onRetry)
            loadingHelper.showError();
        } else {
            if (loadingHelper != null)
                loadingHelper.showContent();
        }
    }

    @Override
    public void onFilterClose() {
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    @Override
    public void onFilterApply(ArrayList<SearchCategory> selectList) {
        // The drawer closes before the reload starts, so the results appear behind the closed
        // drawer.
        drawerLayout.closeDrawer(Gravity.RIGHT);

        filterBuffer.delete(0, filterBuffer.length());
        for (ProductFilterItem item : selectList) {
            //avoid adding category and default status
            if (StringUtils.isEmpty(item.getDetail()) || "产品类别".equals(item.getTitle()))
                continue;
            // The separator goes only between pairs. For example, Color=Red, Size=L, a
            // category-label item and Brand with an empty detail give "Color:Red||Size:L".
            if (!StringUtils.isEmpty(filterBuffer.toString()))
                filterBuffer.append("||");
            filterBuffer.append(item.getTitle()).append(":").append(item.getDetail());
        }
        // Applying a filter triggers a product load in either mode; only search mode sends
        // filterBuffer.
        loadProducts();
    }

    @Override
    public void onRetry() {
        // Repeats the first load from handleIntent: the loading view, titles in category mode,
        // then products.
        loadingHelper.showLoading();
        loadSuperCategory();
        loadProducts();
    }


    /**
     * The header's visual callbacks need no extra work here, so these methods are left empty.
     */
    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Both a manual pull and the autoRefresh after a tab choice start here.
        loadProducts();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

        // An empty list cannot be pulled, so after an error the retry view is the way to reload.
        // Otherwise a pull is allowed only when the list is scrolled to the very top.
        if (products.size() == 0) {
            return false;
        } else {
            return recyclerView.computeVerticalScrollOffset() == 0;
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops login events from touching this activity's views after it is
        // destroyed.
        userEventObserver.unsubscribe();
        super.onDestroy();
    }
}
