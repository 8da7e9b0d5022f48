/*
 * Drives the review and return screen through its script bridge, reaching it the way the orders
 * page's script does. The photo picker is answered with small files written to the cache folder.
 * Link types then remove one photo, clear them all and submit the form. The server behind
 * ShopServerRule checks each submission, and its verdict appears as a toast. Login and cookies are
 * reset after each test because UserManager keeps them for the whole process.
 */
package com.draratro.store.china.ui.activity.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.draratro.store.china.ShopServerRule;
import com.draratro.store.china.biz.user.UserManager;
import com.draratro.store.china.ui.activity.web.info.WebPageBuilder;
import com.draratro.store.china.ui.activity.web.script.SonyScriptInterface;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The review and return page: photos picked for the page's script, then sent with the form. */
@RunWith(RobolectricTestRunner.class)
public class CommentWebActivityTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @After
    public void logOut() {
        UserManager.getInstance().clearLoginState();
        // Cookies are cleared on their own call; clearing the login state alone is not relied on
        // to remove them.
        UserManager.getInstance().clearCookies();
    }

    static SonyScriptInterface bridge(BaseWebActivity web) {
        // The bridge is fetched from the shadow under the name "android", the one the screen
        // registered it with.
        return (SonyScriptInterface) shadowOf(web.getWebCompat().getWebView()).getJavascriptInterface("android");
    }

    /** The review page as the orders page's script opens it (link type 1, a writereview link). */
    static CommentWebActivity openReview() {
        // The orders page is built directly from a builder extra, which is the same extra that
        // open puts into its intent.
        BaseWebActivity orders = Robolectric.buildActivity(BaseWebActivity.class, new Intent()
                .putExtra(WebPageBuilder.EXTRA_WEB_INFO, new WebPageBuilder("b2c_shop/b2c/mobile/myOrder.htm"))).setup().get();
        // Link type 1 with a writereview link starts CommentWebActivity, and the intent it started
        // is then used to build that screen.
        bridge(orders).linktype("1", "{\"linktype\":\"1\",\"link\":\"b2c_shop/b2c/mobile/writereview.htm?product8D=80000001\"}");
        return Robolectric.buildActivity(CommentWebActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
    }

    static String photo(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // A few bytes are written so that each picked file exists and is not empty.
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        out.close();
        return file.getAbsolutePath();
    }

    static String review(String rating) {
        // Only the rating varies between calls: "0" is refused by the server, and "5" is accepted.
        return "{\"rating\":\"" + rating + "\",\"comment\":\"对焦很快\",\"headline\":\"满意\",\"product8D\":\"80000001\",\"reviewSource\":\"app\",\"serialNo\":\"SN001\"}";
    }

    @Test
    public void reviewWithPhotos() throws Exception {
        UserManager.getInstance().login("test", "test123").subscribe();
        CommentWebActivity page = openReview();
        assertEquals(shop.server.url() + "b2c_shop/b2c/mobile/writereview.htm?product8D=80000001",
                shadowOf(page.getWebCompat().getWebView()).getLastLoadedUrl());

        // Type 50 opens the picker for a result, and callBackMethodName names the script function
        // that will hear the photos.
        bridge(page).linktype("50", "{\"callBackMethodName\":\"showPhotos\"}");
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(PhotoPicker.REQUEST_CODE, picker.requestCode);
        // The picker is limited to 4 photos.
        assertEquals(4, picker.intent.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 0));
        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            picked.add(photo(page, name));
        }
        // The result is delivered as if the picker had returned these three files.
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, picked));
        // the page's callback hears the picked photos
        String js = shadowOf(page.getWebCompat().getWebView()).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:showPhotos('"));
        // The prefix and the trailing "')" are cut off, leaving a JSON array of paths such as
        // [".../a.jpg", ".../b.jpg", ".../c.jpg"].
        JSONArray shown = new JSONArray(js.substring("javascript:showPhotos('".length(), js.length() - 2));
        assertEquals(3, shown.length());
        assertTrue(shown.getString(0).endsWith("a.jpg"));

        bridge(page).linktype("52", "{\"imgIndex\":\"0\"}");
        // Type 52 with index 0 removes the first photo, so b and c remain, which is subList(1, 3).
        assertEquals(picked.subList(1, 3), page.selectedPhotos);
        // the server checks the form: no rating
        bridge(page).linktype("51", review("0"));
        assertEquals("请选择评分", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // Type 53 clears every selected photo, so the next submit sends none.
        bridge(page).linktype("53", "{}");
        assertTrue(page.selectedPhotos.isEmpty());
        bridge(page).linktype("51", review("5"));
        // The server's answer arrives through the main looper; after it, the screen shows success,
        // finishes and returns RESULT_OK.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void returnAndReviewNeedOrderAndLogin() throws Exception {
        CommentWebActivity page = openReview();
        // logged out: the server refuses the review
        bridge(page).linktype("51", review("4"));
        assertEquals("登录信息失效，请重新登录验证", ShadowToast.getTextOfLatestToast());

        UserManager.getInstance().login("test", "test123").subscribe();
        // A form with orderId and return fields goes to the same submit as a return request. An
        // unknown order is refused, and the screen stays open.
        bridge(page).linktype("51", "{\"orderId\":\"899999999\",\"returnReason\":\"质量问题\",\"returnReasonDescription\":\"镜头有划痕\"}");
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }
}
