/*
 * Drives the arrival-notice screen under Robolectric against the server that ShopServerRule
 * provides. One helper builds the screen from the three notice extras, and another taps the
 * confirm button, runs the main looper and returns the newest toast. The single test uses these to
 * check three taps in turn: a first registration, a repeated one, and a product that is refused.
 * UserManager's login is global, so it is cleared after every test.
 */
package com.draratro.store.china.ui.activity.product;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.ShopServerRule;
import com.draratro.store.china.biz.user.UserManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArrivalNoticeActivityTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @After
    public void logOut() {
        // UserManager is a singleton, so without this a login made by one test would still be
        // active when the next test starts.
        UserManager.getInstance().clearLoginState();
    }

    private static ArrivalNoticeActivity open(String eightD) {
        Intent intent = new Intent()
                .putExtra("noticeName", "HX-1000")
                .putExtra("noticeImgUrl", "https://media.example/img/" + eightD + ".png")
                .putExtra("noticeEightD", eightD);
        // setup() runs create, start and resume, so the views exist and the screen has already
        // read its extras when it is returned.
        return Robolectric.buildActivity(ArrivalNoticeActivity.class, intent).setup().get();
    }

    private static String sure(ArrivalNoticeActivity activity) {
        activity.findViewById(R.id.btnSure).performClick();
        // The server's answer reaches the screen through the main looper, so the looper has to run
        // before the toast exists to be read.
        shadowOf(Looper.getMainLooper()).idle();
        // This is null when no toast has been shown since the last reset.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void sureRegistersTheNoticeOnTheServer() {
        // The test relies on the login having finished before the screen opens, because the
        // registration needs a logged-in user.
        UserManager.getInstance().login("test", "test123").subscribe();
        ArrivalNoticeActivity activity = open("80000006");
        assertEquals("HX-1000", ((TextView) activity.findViewById(R.id.tvNoticeProductName)).getText().toString());
        assertEquals("降噪耳机 HX-1000 铂金银 到货后将第一时间通知您", sure(activity));
        // once registered, the server says so
        assertEquals("您已登记过该商品的到货通知", sure(activity));
        // a product in stock is refused, and the screen only logs the error
        ShadowToast.reset();
        // Without the reset, the previous answer would still be the latest toast, so the null that
        // shows nothing was displayed could never be seen.
        assertNull(sure(open("80000004")));
    }
}
