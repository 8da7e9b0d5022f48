/*
 * Robolectric tests of app startup. The package's launch intent must name FirstActivity, and
 * building that activity must throw a RuntimeException with the message "Illegal app!".
 * MainActivity built directly must show the home tab with a product and the price the shop test
 * server holds for it. collect walks the visible view tree depth-first and gathers the text of
 * every TextView.
 */
package com.draratro.store.china.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draratro.store.china.ShopServerRule;
import com.draratro.store.china.ui.activity.init.FirstActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Test
    public void launcherRefusesThisBuild() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(FirstActivity.class.getName(), launch.getComponent().getClassName());
        try {
            // fail() throws an AssertionError, which the catch below does not take, so a start
            // that throws nothing still fails the test; any other RuntimeException message fails
            // the assertEquals.
            Robolectric.buildActivity(FirstActivity.class, launch).setup();
            fail("the licence check let an unsigned build start");
        } catch (RuntimeException e) {
            assertEquals("Illegal app!", e.getMessage());
        }
    }

    @Test
    public void mainScreenShowsHomeTabFromServer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        // The gathered texts are the assertion message, so a failure shows what was on screen.
        assertTrue(texts.toString(), texts.contains("首页"));
        // a home page product with the price the server holds for it
        assertTrue(texts.toString(), texts.contains("全画幅微单相机 X7 III"));
        assertTrue(texts.toString(), texts.contains("¥12999"));
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view is skipped together with its whole subtree, so texts on invisible pages
        // are not collected.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
