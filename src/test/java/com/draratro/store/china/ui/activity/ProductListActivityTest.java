/*
 * Tests the product list screen, opened as the category page or the search screen opens it,
 * against ShopServerRule's server: rows and prices, category tabs in a popup, a retry after a
 * failed load, member prices after login, products without links, and the filter panel. Activities
 * are built through build, which records their controllers in opened so logOut destroys them and
 * clears login state after each test. Posted work is drained by frames in bounded steps, and rows
 * renders each list item as a pipe-joined string so a whole list compares in one assert.
 */
package com.draratro.store.china.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.ShopServerRule;
import com.draratro.store.china.bean.category.CategoryItemMore;
import com.draratro.store.china.bean.product.ProductListTitle;
import com.draratro.store.china.biz.user.UserManager;
import com.draratro.store.china.data.remote.ApiConfig;
import com.draratro.store.china.ui.activity.product.ProductActivity;
import com.draratro.store.china.ui.widget.LinearLineWrapLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {
    /**
     * FULLFRAME is the data path the category tests load; X7M3 is the product name that appears in
     * two rows at different prices.
     */
    private static final String FULLFRAME = "mobile_app/category/camera/mirrorless/fullframe.json";
    private static final String X7M3 = "全画幅微单相机 X7 III";

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    // the lists opened, destroyed after each test so that none hears a later test's login
    private static final List<ActivityController<ProductListActivity>> opened = new ArrayList<>();

    @After
    public void logOut() {
        UserManager.getInstance().clearLoginState();
        for (ActivityController<ProductListActivity> list : opened) {
            // Destroying each list stops it from reacting to a login in a later test.
            list.destroy();
        }
        opened.clear();
    }

    private static ActivityController<ProductListActivity> build(Intent intent) {
        // setup runs the activity through create, start and resume before it is recorded.
        ActivityController<ProductListActivity> list = Robolectric.buildActivity(ProductListActivity.class, intent).setup();
        opened.add(list);
        return list;
    }

    /** The list as CategoryFragment opens it for an item of the category 相机. */
    private static ProductListActivity openCategory(String title, String path) {
        Intent intent = new Intent().putExtra("from", "CategoryFragment")
                .putExtra("CategoryItemMore", new CategoryItemMore(title, path, "mobile_app/category/camera.json"));
        return idle(build(intent).get());
    }

    /** The list as SearchActivity opens it for a keyword. */
    private static ProductListActivity openSearch(String key) {
        Intent intent = new Intent().putExtra("from", "SearchActivity").putExtra("key", key);
        return idle(build(intent).get());
    }

    /**
     * Returns the activity so opening and draining chain in one expression.
     */
    private static ProductListActivity idle(ProductListActivity activity) {
        frames();
        return activity;
    }

    /**
     * Runs the posted work frame by frame, bounded: the refresh header's animation posts itself
     * until its scroller ends, which idle() would run forever at one instant.
     */
    private static void frames() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 300 steps of 16 ms, 4.8 s of clock time; the clock moves before each task so a
        // self-reposting animation reaches its end, and the loop stops early once the looper is
        // idle.
        for (int i = 0; i < 300 && !looper.isIdle(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            looper.runOneTask();
        }
    }

    private static RecyclerView recycler(ProductListActivity activity) {
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Measured and laid out at exactly 1080 by 4000 so the RecyclerView binds rows; a row
        // beyond that height would have no view holder to look up.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 4000);
        return recyclerView;
    }

    /** Each row as "name|price|member price|status" (hidden parts empty). */
    private static List<String> rows(ProductListActivity activity) {
        RecyclerView recyclerView = recycler(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            // A hidden member price or status leaves its part empty, as in "name|RMB 12999||".
            View row = recyclerView.findViewHolderForAdapterPosition(i).itemView;
            rows.add(text(row, R.id.tvProductName) + "|" + text(row, R.id.tvProductPrice) + "|"
                    + text(row, R.id.tvProductMemberPrice) + "|" + text(row, R.id.tvProductStatus));
        }
        return rows;
    }

    private static Intent tapRow(ProductListActivity activity, int position) {
        recycler(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the tap starts nothing, as for a product without a page.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View parent, int id) {
        TextView view = (TextView) parent.findViewById(id);
        // INVISIBLE and GONE both read as an empty string.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void categoryListShowsTabsProductsAndPrices() {
        ProductListActivity activity = openCategory("全画幅微单", FULLFRAME);
        assertEquals("全画幅微单", text(activity.getWindow().getDecorView(), R.id.text));
        assertEquals(Arrays.asList(X7M3 + "|RMB 12999||", X7M3 + "|RMB 14999||"), rows(activity));

        // the tabs of the category; another tab reloads the list
        activity.findViewById(R.id.subTitle).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView tabs = (ListView) popup.getContentView().findViewById(R.id.lvCategory);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
            titles.add(((ProductListTitle) tabs.getAdapter().getItem(i)).getTabtitle());
        }
        assertEquals(Arrays.asList("微单相机", "全画幅微单", "APS-C 微单", "相机配件"), titles);
        // Position 2 is the third tab; picking it reloads the list for that tab.
        shadowOf(tabs).performItemClick(2);
        idle(activity);
        assertEquals("APS-C 微单", text(activity.getWindow().getDecorView(), R.id.text));
        assertEquals(Arrays.asList("APS-C 微单相机 X6400|RMB 6299||"), rows(activity));

        Intent next = tapRow(activity, 0);
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.shop.example/product/80000002#80000002", next.getStringExtra("com.draratro.store.china.INTENT_PRODUCT_LINK"));

        // the search field opens the search screen in place of the list
        activity.findViewById(R.id.etSearch).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listRules() {
        // a failed load offers a retry, which loads the list
        ApiConfig.getInstance().setBaseUrl("http://127.0.0.1:1/");
        ProductListActivity activity = openCategory("全画幅微单", FULLFRAME);
        View retry = activity.findViewById(R.id.btnLoadingRetryCore);
        assertEquals(View.VISIBLE, retry.getVisibility());
        ApiConfig.getInstance().setBaseUrl(shop.server.url());
        retry.performClick();
        idle(activity);
        assertEquals(2, rows(activity).size());

        // logging in merges the member prices of the user's BP type into the list
        UserManager.getInstance().login("test", "test123").subscribe();
        idle(activity);
        assertEquals(X7M3 + "|RMB 12999|银牌会员价 RMB 12,349|", rows(activity).get(0));

        // a product without a link stays out of a category list
        assertEquals(0, rows(openCategory("长焦变焦", "mobile_app/category/lens/zoom/tele.json")).size());
        // and in search results it shows its state, and a tap says it has no page
        activity = openSearch("长焦");
        assertEquals(Arrays.asList("长焦变焦镜头 70-200mm F4|||即将上市"), rows(activity));
        // A tap on a product without a link starts nothing and shows a toast instead.
        assertEquals(null, tapRow(activity, 0));
        assertEquals("该商品暂无详情", ShadowToast.getTextOfLatestToast());

        // a category opened over keyword results offers its tabs again
        ActivityController<ProductListActivity> list = build(new Intent().putExtra("from", "SearchActivity").putExtra("key", "长焦"));
        // Built as a keyword list, then handed a category intent; the popup showing proves the tab
        // list follows the new intent.
        list.newIntent(new Intent().putExtra("from", "CategoryFragment")
                .putExtra("CategoryItemMore", new CategoryItemMore("全画幅微单", FULLFRAME, "mobile_app/category/camera.json")));
        idle(list.get()).findViewById(R.id.subTitle).performClick();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void keywordResultsNarrowByFilterAndOpenThroughMapping() {
        ProductListActivity activity = openSearch("微单");
        // Keyword rows come in the server's order, so both full-frame rows bracket the APS-C one.
        assertEquals(Arrays.asList(X7M3 + "|RMB 12999||", "APS-C 微单相机 X6400|RMB 6299||", X7M3 + "|RMB 14999||"), rows(activity));

        // The filter panel is built only after the looper runs; here it has two groups, product
        // category first.
        activity.findViewById(R.id.subSelect).performClick();
        idle(activity);
        ViewGroup groups = (ViewGroup) activity.findViewById(R.id.llFilterGroups);
        assertEquals(2, groups.getChildCount());
        assertEquals("产品类别", text(groups.getChildAt(0), R.id.tvFilterGroupTitle));
        LinearLineWrapLayout choices = (LinearLineWrapLayout) groups.getChildAt(0).findViewById(R.id.llwFilterChoices);
        assertEquals("全画幅微单", text(choices.getChildAt(0), R.id.tvKeyword));
        // Picking the second category choice and confirming reloads the results with only the
        // matching product.
        choices.getChildAt(1).findViewById(R.id.tvKeyword).performClick();
        activity.findViewById(R.id.tvFilterSure).performClick();
        idle(activity);
        assertEquals(Arrays.asList("APS-C 微单相机 X6400|RMB 6299||"), rows(activity));

        // the result's mapping file routes to its product page
        Intent next = tapRow(activity, 0);
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.shop.example/product/80000002#80000002", next.getStringExtra("com.draratro.store.china.INTENT_PRODUCT_LINK"));

        // a colour choice narrows the results too
        activity = openSearch("耳机");
        assertEquals(2, rows(activity).size());
        activity.findViewById(R.id.subSelect).performClick();
        idle(activity);
        groups = (ViewGroup) activity.findViewById(R.id.llFilterGroups);
        assertEquals("颜色", text(groups.getChildAt(1), R.id.tvFilterGroupTitle));
        choices = (LinearLineWrapLayout) groups.getChildAt(1).findViewById(R.id.llwFilterChoices);
        assertEquals("铂金银", text(choices.getChildAt(1), R.id.tvKeyword));
        choices.getChildAt(1).findViewById(R.id.tvKeyword).performClick();
        activity.findViewById(R.id.tvFilterSure).performClick();
        idle(activity);
        assertEquals(Arrays.asList("降噪耳机 HX-1000|RMB 2299||"), rows(activity));
    }
}
