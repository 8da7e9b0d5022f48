/*
 * Robolectric tests of the community screen opened through LinkRouter with link type TYPE_ACAFE
 * and an optional campaign id. openLink routes from a plain activity and builds AcafeActivity from
 * the intent the router started. It returns the controller so a test can later deliver newIntent
 * to the same instance. Login goes through UserManager, whose state outlasts a test, so logOut
 * clears it after each one. The tests check which ViewPager tab is shown, the login request when
 * no one is logged in, the photo picker, and the upload intent handed on.
 */
package com.draratro.store.china.ui.activity.acafe;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.ShopServerRule;
import com.draratro.store.china.biz.user.UserManager;
import com.draratro.store.china.link.LinkParams;
import com.draratro.store.china.link.LinkRouter;
import com.draratro.store.china.ui.activity.LoginActivity;
import com.draratro.store.china.ui.adapter.acafe.TabPagerAdapter;
import com.draratro.store.china.ui.fragment.WebViewFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AcafeActivityTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void logOut() {
        UserManager.getInstance().clearLoginState();
    }

    /** The community as a link of type 8 opens it. */
    static ActivityController<AcafeActivity> openLink(String campaignId) {
        Activity caller = Robolectric.setupActivity(Activity.class);
        // open() must both succeed and start an activity; otherwise getNextStartedActivity below
        // returns null and the build has no intent.
        assertTrue(LinkRouter.create(caller, LinkParams.TYPE_ACAFE, campaignId).open());
        return Robolectric.buildActivity(AcafeActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
    }

    private static int tab(Activity activity) {
        // Tab index as the tests see it: 0 for the web index, 1 after a cancelled login, 2 for a
        // campaign's upload tab.
        return ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem();
    }

    @Test
    public void campaignLinkLeadsToPhotosAndCommunityLogin() throws Exception {
        // The login is subscribed before the screen opens, so it starts with a logged-in user and
        // shows that user's name.
        UserManager.getInstance().login("test", "test123").subscribe();
        ActivityController<AcafeActivity> controller = openLink("21");
        AcafeActivity activity = controller.get();
        TabPagerAdapter tabs = (TabPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter();
        assertEquals(3, tabs.getCount());
        assertEquals("http://www.shop.example/member/acafe/filter_app.htm", ((WebViewFragment) tabs.getItem(0)).getWebHolder().getUrl());
        // With a logged-in user and campaign 21, the screen starts on tab 2.
        assertEquals(2, tab(activity));
        assertEquals("当前用户：测试会员", ((TextView) activity.findViewById(R.id.tv_user_acafe)).getText().toString());
        // the open screen is reused for the campaign with a tag; the upload takes the newer tag
        controller.newIntent(new Intent(activity, AcafeActivity.class).putExtra("INTEND_ACAFE_ID", "21")
                .putExtra("currentItem", 2).putExtra("INTEND_TAG_FOUR", "夜景"));

        // The upload button starts the photo picker for a result, with room for at most 6 photos.
        activity.findViewById(R.id.btn_upload_acafe).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(6, picker.intent.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 0));
        // A real photo file made by the upload test's helper with a camera model set; only its
        // path goes through the picker result.
        File photo = UploadImageActivityTest.photo(folder.getRoot(), "IMG_0001.jpg", "XC-7M3");
        Intent chosen = new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS,
                new ArrayList<>(Collections.singletonList(photo.getPath())));
        // Delivering RESULT_OK with the chosen paths makes the screen start the upload screen with
        // the files.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, chosen);

        Intent upload = shadowOf(activity).getNextStartedActivity();
        assertEquals(UploadImageActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("21", upload.getStringExtra("campaignId"));
        // the community's id for the user, from its login by the shop's loginString
        assertEquals("0010001234", upload.getStringExtra("userId"));
        assertEquals(Collections.singletonList(photo), upload.getSerializableExtra("imagefiles"));
        // The tag from the newer intent is the one passed on to the upload.
        assertEquals("夜景", upload.getStringExtra("INTEND_TAG_FOUR"));
    }

    @Test
    public void campaignAsksForLoginAndBackAsksToLeave() {
        ActivityController<AcafeActivity> controller = openLink("22");
        AcafeActivity activity = controller.get();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Request code 1 is how the login result finds its way back to this screen.
        assertEquals(1, login.requestCode);
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        // A cancelled login leaves the screen on tab 1.
        assertEquals(1, tab(activity));

        activity.findViewById(R.id.btn_upload_acafe).performClick();
        login = shadowOf(activity).getNextStartedActivityForResult();
        UserManager.getInstance().login("test", "test123").subscribe();
        // RESULT_OK after a real login moves the screen to tab 2.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(2, tab(activity));

        // without a campaign: the web index; a running campaign of the list opens the upload tab
        AcafeActivity plain = openLink(null).get();
        assertEquals(0, tab(plain));
        ListView campaigns = (ListView) plain.findViewById(R.id.lv_campaign_acafe);
        // The campaign list holds four entries.
        assertEquals(4, campaigns.getCount());
        // performItemClick needs a row view, so one is built from the adapter; tapping row 3
        // leaves the tab at 0, while row 1 sets campaignId to 22 and switches to tab 2.
        campaigns.performItemClick(campaigns.getAdapter().getView(3, null, campaigns), 3, 3);
        assertEquals(0, tab(plain));
        campaigns.performItemClick(campaigns.getAdapter().getView(1, null, campaigns), 1, 1);
        assertEquals("22", plain.campaignId);
        assertEquals(2, tab(plain));
        // the result screen's buttons come back to a tab
        controller.newIntent(new Intent(activity, AcafeActivity.class).putExtra("currentItem", 0));
        // newIntent with currentItem 0 brings the existing screen back to tab 0.
        assertEquals(0, tab(activity));

        // Back is sent straight to onKeyDown; it opens a confirmation dialog, and only confirming
        // finishes the screen.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogConfirmCore).performClick();
        assertTrue(activity.isFinishing());
    }
}
