/*
 * Robolectric tests of the search screen cover suggestions while typing, submitting a keyword, and
 * the saved search history. open starts the activity with the reorder-to-front flag, as the
 * product list does. type sets the field and moves the main looper clock on, so the suggestion
 * lookup and its reply are handled. submit sets the text, taps the right-hand button and returns
 * whatever activity that started, and shown reads the names behind the list's header row. History
 * written by one activity is read back by the next open, so the order of steps inside a test
 * matters.
 */
package com.draratro.store.china.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.ShopServerRule;
import com.draratro.store.china.bean.search.SearchCodeResult;
import com.draratro.store.china.ui.activity.product.ProductActivity;
import com.draratro.store.china.ui.activity.web.BaseWebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /** The search screen as the product list's search field opens it. */
    private static SearchActivity open() {
        Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The list carries a header row, so items are read through the wrapped adapter, where index 0
     * is the first suggestion or history entry rather than the header.
     */
    private static List<String> shown(SearchActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
            names.add(((SearchCodeResult) adapter.getWrappedAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static void type(SearchActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.etSearch)).setText(text);
        // The clock is advanced 800 ms rather than only idled, so that work posted with a delay
        // after typing also runs before shown is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    private static Intent submit(SearchActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.etSearch)).setText(text);
        activity.findViewById(R.id.tvBtnRight).performClick();
        // Returns null if the tap started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void suggestsSubmitsAndKeepsHistory() {
        SearchActivity activity = open();
        assertEquals(Collections.emptyList(), shown(activity));

        // a product suggestion carries its link for the router
        type(activity, "x7");
        assertEquals(Arrays.asList("全画幅微单相机 X7 III"), shown(activity));
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Header rows come first in the list's positions, so position getHeaderViewsCount() is the
        // first suggestion.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        // The product link reaches the product screen as a string extra under this key.
        assertEquals("https://www.shop.example/product/80000001", next.getStringExtra("com.draratro.store.china.INTENT_PRODUCT_LINK"));

        // an empty field searches the server's hint keyword
        next = submit(activity, "");
        assertEquals(ProductListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("微单", next.getStringExtra("key"));
        assertEquals("SearchActivity", next.getStringExtra("from"));

        // the history, newest first, is shown again and cleared after the confirmation
        activity = open();
        // Newest first: the keyword submitted last comes before the product picked earlier, so
        // both a suggestion tap and a submit are recorded.
        assertEquals(Arrays.asList("微单", "全画幅微单相机 X7 III"), shown(activity));
        activity.findViewById(R.id.deleteHis).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogConfirmCore).performClick();
        // Reading the list from a fresh open shows the clear was saved, not just removed from the
        // list on screen.
        assertEquals(Collections.emptyList(), shown(open()));
    }

    @Test
    public void searchRules() {
        SearchActivity activity = open();
        // a category suggestion is a keyword; text without suggestions says so
        type(activity, "耳机");
        // One typed text yields three rows: one product and two category keywords, in this order.
        assertEquals(Arrays.asList("降噪耳机 HX-1000", "耳机", "降噪耳机"), shown(activity));
        type(activity, "zzz");
        assertEquals(Collections.emptyList(), shown(activity));
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Row 0 of the full adapter is the header view, which carries the no-suggestion message
        // built from the typed text.
        TextView header = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvSearchHeader);
        assertEquals("没有找到与“zzz”相关的建议", header.getText().toString());
        // a tap on that header row opens nothing
        shadowOf(list).performItemClick(0);
        // null here means the tap on the header row started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // an http key opens as a web page
        Intent next = submit(activity, "https://www.shop.example/campaign/new");
        assertEquals(BaseWebActivity.class.getName(), next.getComponent().getClassName());
        // a keyword searched again moves to the front of the history, once
        submit(activity, "耳机");
        submit(activity, "镜头");
        submit(activity, "耳机");
        type(activity, "");
        // 耳机, submitted twice, appears once and at the front, and the web address submitted
        // earlier is kept at the end, so http keys are stored too; typing "" brings the history
        // back into the list.
        assertEquals(Arrays.asList("耳机", "镜头", "https://www.shop.example/campaign/new"), shown(activity));
    }
}
