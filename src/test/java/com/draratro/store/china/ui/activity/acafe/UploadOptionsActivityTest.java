/*
 * Drives the upload options screen, where the user accepts the agreement and picks a running
 * campaign or "no match", plus a theme, before choosing photos. open reaches the screen the way
 * the community tab does and checks the user id it carries. campaign and clickTheme press list
 * entries, and pick answers the photo picker and checks the intent that goes on to the upload
 * screen. Tests assert the toast for each missing choice, the campaigns the server's seed yields,
 * and the campaign id and theme handed on.
 */
package com.draratro.store.china.ui.activity.acafe;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.ShopServerRule;
import com.draratro.store.china.biz.user.UserManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadOptionsActivityTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void logOut() {
        // Only open logs in, so twoRunningCampaignsShowWhenTheListArrivesLate runs logged out.
        UserManager.getInstance().clearLoginState();
    }

    /** The options as the community's own tab opens them, without a campaign. */
    private UploadOptionsActivity open() {
        // Logging in first gives the community screen a user whose id is passed on to the options
        // screen.
        UserManager.getInstance().login("test", "test123").subscribe();
        // A null link opens the community screen without one; get returns the started activity.
        AcafeActivity community = AcafeActivityTest.openLink(null).get();
        community.findViewById(R.id.btn_upload_acafe).performClick();
        Intent options = shadowOf(community).getNextStartedActivity();
        assertEquals("0010001234", options.getStringExtra("userId"));
        // Built from the intent the community screen started, so the extras under test are the
        // real ones.
        return Robolectric.buildActivity(UploadOptionsActivity.class, options).setup().get();
    }

    private static View campaign(Activity activity, int position) {
        // A row that isn't laid out has no view holder and makes this throw.
        return ((RecyclerView) activity.findViewById(R.id.theme_items_rv)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickTheme(Activity activity, String theme) {
        ViewGroup themes = (ViewGroup) activity.findViewById(R.id.photo_theme_items);
        // Every child with a matching label is clicked, not only the first; when nothing matches,
        // nothing is clicked and nothing fails.
        for (int i = 0; i < themes.getChildCount(); i++) {
            TextView label = (TextView) themes.getChildAt(i).findViewById(R.id.tvPhotoThemeName);
            if (theme.equals(label.getText().toString())) {
                label.performClick();
            }
        }
    }

    /** Answers the photo picker (at most 6 photos) with one photo; returns the upload screen's intent. */
    private Intent pick(UploadOptionsActivity activity) throws Exception {
        // The screen must have started the picker for a result, asking for at most 6 photos.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(6, picker.intent.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 0));
        File photo = UploadImageActivityTest.photo(folder.getRoot(), "IMG_0001.jpg", "XC-7M3");
        // The reply carries one path; the screen must pass it on as a File inside the "imagefiles"
        // list.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(Collections.singletonList(photo.getPath()))));
        Intent upload = shadowOf(activity).getNextStartedActivity();
        assertEquals(UploadImageActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(Collections.singletonList(photo), upload.getSerializableExtra("imagefiles"));
        assertEquals("0010001234", upload.getStringExtra("userId"));
        // The options screen finishes once the upload screen starts.
        assertTrue(activity.isFinishing());
        return upload;
    }

    @Test
    public void campaignAndThemeThenPhotos() throws Exception {
        UploadOptionsActivity activity = open();
        RecyclerView campaigns = (RecyclerView) activity.findViewById(R.id.theme_items_rv);
        // the ended campaign is left out
        assertEquals(3, campaigns.getAdapter().getItemCount());
        assertEquals("春日风光", ((TextView) campaign(activity, 1).findViewById(R.id.cb_campaign)).getText().toString());

        // Agreement, campaign and theme are set before the button is pressed, since the button
        // checks each of them.
        activity.findViewById(R.id.agree_cafe_check).performClick();
        campaign(activity, 1).performClick();
        clickTheme(activity, "风光");
        activity.findViewById(R.id.uploading_photo_btn).performClick();
        Intent upload = pick(activity);
        assertEquals("22", upload.getStringExtra("campaignId"));
        assertEquals("风光", upload.getStringExtra("theme"));
    }

    @Test
    public void twoRunningCampaignsShowWhenTheListArrivesLate() {
        // Removing the seed's first campaign before the screen starts leaves two that still run.
        shop.server.seed.getAsJsonArray("campaigns").remove(0);
        // The list request waits on this scheduler, so setup and the first idle draw the screen
        // with an empty list.
        final TestScheduler io = shop.holdIo();
        UploadOptionsActivity activity = Robolectric.buildActivity(UploadOptionsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadOptionsActivity.class)).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        io.triggerActions();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the list comes after the screen is drawn: both campaigns that still run are shown
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.theme_items_rv)).getChildCount());
    }

    @Test
    public void choicesAreCheckedAndNoMatchUploadsOutsideCampaigns() throws Exception {
        UploadOptionsActivity activity = open();
        View upload = activity.findViewById(R.id.uploading_photo_btn);
        // Each press reports the first missing choice: the agreement, then a campaign or "no
        // match", then a theme.
        upload.performClick();
        assertEquals("请阅读并同意协议", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.agree_cafe_check).performClick();
        upload.performClick();
        assertEquals("请选择本地或任意比赛", ShadowToast.getTextOfLatestToast());
        campaign(activity, 0).performClick();
        upload.performClick();
        assertEquals("未选择主题", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.user_agreement_tv).performClick();
        // The agreement link's intent is built into the agreement screen to check its title.
        Activity agreement = Robolectric.buildActivity(AcafeXieYiActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("影像社区用户协议", ((TextView) agreement.findViewById(R.id.tvBarTitle)).getText().toString());

        // "no match" clears the campaign and needs no theme
        activity.findViewById(R.id.community_no_match_iv).performClick();
        // Idling lets the unchecking reach the campaign row.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(false, ((android.widget.CheckBox) campaign(activity, 0).findViewById(R.id.cb_campaign)).isChecked());
        upload.performClick();
        // "16" is the id the upload screen tests use for uploads outside any campaign.
        assertEquals("16", pick(activity).getStringExtra("campaignId"));
    }
}
