/*
 * Robolectric tests of the settings screen against the shop test server. They cover the push
 * switch saved through AppConfig, cache clearing behind a confirmation dialog, and the version
 * check with its up-to-date, update-offer and failure outcomes. They also cover the rows that open
 * the guide and the about page. start builds the activity and idles the main looper so startup
 * work is done, and results are read from dialogs, toasts and started intents.
 */
package com.draratro.store.china.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.ShopServerRule;
import com.draratro.store.china.app.AppConfig;
import com.draratro.store.china.app.SonyApp;
import com.draratro.store.china.data.remote.ApiConfig;
import com.draratro.store.china.ui.activity.web.BaseWebActivity;
import com.draratro.store.china.ui.activity.web.info.WebPageBuilder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import rx.android.plugins.RxAndroidPlugins;
import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    private static SettingActivity start() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void pushSwitchIsSavedAndReadBack() {
        CheckBox push = (CheckBox) start().findViewById(R.id.cbAllowPushNotification);
        // Push starts out enabled.
        assertTrue(push.isChecked());
        push.performClick();
        assertFalse(AppConfig.isPushEnabled());
        // A second activity reading the switch shows that the saved state is reloaded, not just
        // left on the old checkbox.
        assertFalse(((CheckBox) start().findViewById(R.id.cbAllowPushNotification)).isChecked());
    }

    @Test
    public void clearCacheAsksThenClears() throws Exception {
        File cached = new File(SonyApp.get().getCacheDir(), "page.json");
        // createNewFile returns false when the file already exists, so this assertion also ensures
        // the test starts with a fresh file.
        assertTrue(cached.createNewFile());
        start().findViewById(R.id.rlClearCache).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要清除缓存吗？", ((TextView) dialog.findViewById(R.id.tvDialogMessageCore)).getText().toString());
        // The file is still there while the dialog is open, so nothing is cleared before the user
        // confirms.
        assertTrue(cached.exists());

        // Glide clears its disk cache only off the main thread: here the clear runs on a real io thread
        RxJavaHooks.setOnIOScheduler(null);
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
        dialog.findViewById(R.id.btnDialogConfirmCore).performClick();
        // Polls up to 1500 times with 20 ms sleeps, about 30 seconds, idling the main looper each
        // round so the toast posted after the background clear can appear; it stops at the first
        // toast.
        for (int i = 0; i < 1500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(cached.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkVersionAsksTheServer() {
        SettingActivity activity = start();
        // this build is the newest release the server knows
        activity.findViewById(R.id.rlCheckVersion).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // an older build is offered the newest
        PackageInfo installed = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        // A versionCode of 0 makes the installed build older than any the server reports, so the
        // check offers an update.
        installed.versionCode = 0;
        // Keeping the dialog from before the tap lets assertNotSame show that the tap opened a new
        // one.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.rlCheckVersion).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertNotSame(before, offer);
        assertEquals("发现新版本 1.0", ((TextView) offer.findViewById(R.id.tvDialogTitleCore)).getText().toString());
        assertEquals("新增会员中心与分类浏览", ((TextView) offer.findViewById(R.id.tvDialogMessageCore)).getText().toString());

        // no answer from the server
        ApiConfig.getInstance().setBaseUrl(shop.server.url() + "offline/");
        activity.findViewById(R.id.rlCheckVersion).performClick();
        assertEquals("检查更新失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void featureRowOpensTheGuideAndAboutItsPage() {
        SettingActivity activity = start();
        activity.findViewById(R.id.rlNewFounctionIntroduce).performClick();
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("com.draratro.store.china.INTENT_TYPE_FEATURE", guide.getStringExtra("com.draratro.store.china.INTENT_TYPE"));

        activity.findViewById(R.id.rlAbout).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), about.getComponent().getClassName());
        WebPageBuilder page = (WebPageBuilder) about.getSerializableExtra(WebPageBuilder.EXTRA_WEB_INFO);
        // The about page URL is the configured base URL followed by mobile_app/about/.
        assertEquals(shop.server.url() + "mobile_app/about/", page.getUrl());

        // A long press on the version row toasts a fixed value, here "450", without asking the
        // server.
        activity.findViewById(R.id.rlCheckVersion).performLongClick();
        assertEquals("450", ShadowToast.getTextOfLatestToast());
    }
}
