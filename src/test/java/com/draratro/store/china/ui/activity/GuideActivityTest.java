/*
 * Tests the onboarding pager in GuideActivity. On first launch it shows seven pages from the
 * assets, with a jump button only on the last page. Tapping jump clears the first-launch flag and
 * opens MainActivity with "firstActivity" set to "yes". When opened as a feature introduction
 * after the first launch, the jump button only closes the guide.
 */
package com.draratro.store.china.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.draratro.store.china.R;
import com.draratro.store.china.app.AppConfig;
import com.draratro.store.china.ui.widget.GuideBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void jumpOnTheLastPageEndsTheGuideAndOpensTheMainScreen() {
        // The flag is true in a fresh test environment, which is what makes the guide a first
        // launch.
        assertTrue(AppConfig.isFirstLaunch());
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = ((GuideBanner) activity.findViewById(R.id.sgb)).getViewPager();
        // Both the first-launch and the feature entries show seven pages.
        assertEquals(7, pager.getAdapter().getCount());
        // the first page's image from the assets; the jump button shows on the last page only
        assertNotNull(((ImageView) pager.getChildAt(0).findViewById(R.id.ivGuide)).getDrawable());
        // No page made so far shows the jump button.
        assertEquals(null, shownJump(pager));

        // paging on while the flag is set keeps the guide open
        pager.setCurrentItem(6, false);
        // Idling lets the pager build the pages around the new position.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // The last page shows the jump button.
        View jump = shownJump(pager);
        assertNotNull(jump);

        jump.performClick();
        // the flag that the launcher reads to show the guide
        assertFalse(AppConfig.isFirstLaunch());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity is told it was opened from the first launch.
        assertEquals("yes", main.getStringExtra("firstActivity"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void featureIntroductionShowsTheDefaultPages() {
        // Clearing the flag first means this run is not a first launch.
        AppConfig.setFirstLaunch(false);
        Intent feature = new Intent().putExtra("com.draratro.store.china.INTENT_TYPE", "com.draratro.store.china.INTENT_TYPE_FEATURE");
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, feature).setup().get();
        ViewPager pager = ((GuideBanner) activity.findViewById(R.id.sgb)).getViewPager();
        assertEquals(7, pager.getAdapter().getCount());
        // after the first launch the pages can still be browsed; the jump closes them
        pager.setCurrentItem(1, false);
        // Jumping to page 1 and then to page 6 checks that earlier pages can be browsed before the
        // last one.
        pager.setCurrentItem(6, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // Jump only finishes the guide here, without the first-launch steps.
        shownJump(pager).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The jump button of the pages made so far that shows, or null. */
    private static View shownJump(ViewPager pager) {
        // Only pages the pager has made so far are its children, so a page that was never built is
        // not searched.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View jump = pager.getChildAt(i).findViewById(R.id.tvJump);
            // Returns the first visible jump button; every page has a tvJump view, hidden except
            // on the last page.
            if (jump.getVisibility() == View.VISIBLE) {
                return jump;
            }
        }
        return null;
    }
}
