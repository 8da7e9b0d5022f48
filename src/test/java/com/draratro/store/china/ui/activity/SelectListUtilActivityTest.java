/*
 * Robolectric tests of the list picker: it takes an ArrayList of Region under "selectList", shows
 * each region's text in a RecyclerView, and on a tap finishes with result code 1 and the tapped
 * Region under "selection". Given an empty list or no list at all, it finishes at once.
 */
package com.draratro.store.china.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.user.city.Region;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectListUtilActivityTest {

    /**
     * Builds a Region with a code and a display text, the one the picker shows and the other the
     * one the test checks in the result.
     */
    private static Region region(String code, String text) {
        Region region = new Region(code);
        region.setRegionText(text);
        return region;
    }

    @Test
    public void returnsTheTappedItem() {
        ArrayList<Region> regions = new ArrayList<>();
        regions.add(region("110", "北京市"));
        regions.add(region("310", "上海市"));
        SelectListUtilActivity activity = Robolectric.buildActivity(SelectListUtilActivity.class,
                new Intent().putExtra("selectList", regions)).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The explicit measure and layout make the RecyclerView create and bind its rows, which
        // getChildAt reads; the 1000 by 2000 frame is tall enough for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("上海市", ((TextView) list.getChildAt(1).findViewById(R.id.text)).getText().toString());
        list.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        // The result code the picker sets is 1, not RESULT_OK, which is -1.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("310", ((Region) shadowOf(activity).getResultIntent().getSerializableExtra("selection")).getRegionCode());
    }

    @Test
    public void closesWithoutAList() {
        assertTrue(Robolectric.buildActivity(SelectListUtilActivity.class,
                new Intent().putExtra("selectList", new ArrayList<Region>())).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(SelectListUtilActivity.class, new Intent()).setup().get().isFinishing());
    }
}
