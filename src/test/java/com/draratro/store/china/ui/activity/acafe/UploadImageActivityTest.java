/*
 * Exercises the photo upload screen end to end under Robolectric, against the test shop server.
 * Each test writes small EXIF-tagged JPEGs into a temporary folder, starts the screen with the
 * extras the options screen sends, and reads upload states, descriptions and the publish result
 * back from the views. photo builds the files and start launches the screen and drains the main
 * looper. row and text read a list row, suggest fills the camera or lens form, and renamed counts
 * logged rename successes. Every test runs logged in with the launch configuration loaded, and
 * both singletons are reset afterwards so no state leaks between tests.
 */
package com.draratro.store.china.ui.activity.acafe;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.ShopServerRule;
import com.draratro.store.china.app.AppConfig;
import com.draratro.store.china.bean.acafeshare.UploadInfo;
import com.draratro.store.china.biz.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class UploadImageActivityTest {
    /**
     * Tests stop shop.server to make later requests fail, and call shop.holdIo to keep background
     * work waiting until they trigger it.
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule();
    /**
     * Holds the generated photos; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void logIn() {
        // Both observables are subscribed without handlers, so their results go unchecked; the
        // screen reads the logged-in user and the cached launch configuration, so both are set up
        // first.
        UserManager.getInstance().login("test", "test123").subscribe();
        AppConfig.getInstance().loadAppInit(true).subscribe();
    }

    @After
    public void logOut() {
        // Resets both singletons so the next test starts logged out, with no cached configuration.
        UserManager.getInstance().clearLoginState();
        AppConfig.setCacheData(null);
    }

    /** A JPEG whose EXIF names the camera model. */
    static File photo(File dir, String name, String model) throws IOException {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The file opens and closes with two-byte markers and carries one metadata segment between
        // them, with no image data.
        jpeg.write(new byte[]{(byte) 0xFF, (byte) 0xD8});
        // The model is NUL-terminated, so "XC-7M3" gives 7 bytes. That count goes into the TIFF
        // entry, and the text is written straight after the 26-byte TIFF block, at the offset the
        // entry names.
        byte[] text = (model + "\0").getBytes("US-ASCII");
        // big-endian TIFF: one IFD with one entry, Model (0x0110, ASCII) stored at offset 26
        byte[] tiff = {'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 0x01, 0x10, 0, 2, 0, 0, 0, (byte) text.length, 0, 0, 0, 26, 0, 0, 0, 0};
        // The segment length counts its own two bytes, the six-byte "Exif\0\0" header, the TIFF
        // block and the text: for "XC-7M3", 2 + 6 + 26 + 7 = 41.
        int length = 2 + 6 + tiff.length + text.length;
        // The length is written big-endian, so 41 gives the bytes 0 and 41. The text length also
        // sits in a single byte of the TIFF entry, so a model must stay within 255 bytes including
        // its NUL.
        jpeg.write(new byte[]{(byte) 0xFF, (byte) 0xE1, (byte) (length >> 8), (byte) length});
        jpeg.write("Exif\0\0".getBytes("US-ASCII"));
        jpeg.write(tiff);
        jpeg.write(text);
        jpeg.write(new byte[]{(byte) 0xFF, (byte) 0xD9});
        File file = new File(dir, name);
        // try-with-resources closes the stream even when the write throws; an existing file of
        // that name is overwritten.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg.toByteArray());
        }
        return file;
    }

    /** The screen as UploadOptionsActivity starts it. */
    private UploadImageActivity start(String campaignId, File... files) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadImageActivity.class);
        // The list must be an ArrayList so it travels as a Serializable extra. The campaign id
        // sets the server's answer in these tests: "22" accepts, "21" gives the error mix, "18"
        // has ended and "16" means no campaign.
        intent.putExtra("imagefiles", new ArrayList<>(Arrays.asList(files)));
        intent.putExtra("userId", "0010001234");
        intent.putExtra("campaignId", campaignId);
        intent.putExtra("theme", "风光");
        // setup runs create, start and resume. Idling the main looper then delivers the upload
        // results posted back, so rows show their final state unless holdIo is holding the work.
        UploadImageActivity activity = Robolectric.buildActivity(UploadImageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View row(UploadImageActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Returns null for a row that isn't laid out, which would throw here; the class's h1000dp
        // qualifier gives room for the five rows the tests use.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Types into a camera or lens field and taps the first suggestion. */
    private static void suggest(UploadImageActivity activity, int edit, int list, String typed) {
        ((EditText) activity.findViewById(edit)).setText(typed);
        // Idling lets the suggestions for the typed text reach the list before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView suggestions = (ListView) activity.findViewById(list);
        // Clicks position 0 with id 0, using a view the adapter builds; at least one suggestion
        // must match the typed text.
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
    }

    private static int renamed() {
        int count = 0;
        // Only entries under the activity's tag whose message is exactly the rename success text
        // are counted; any other message adds nothing.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UploadImageActivity")) {
            count += "文件名称修改成功！".equals(item.msg) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void uploadsDescribesAndPublishes() throws IOException {
        UploadImageActivity activity = start("22", photo(folder.getRoot(), "IMG_0001.jpg", "XC-7M3"),
                photo(folder.getRoot(), "IMG_0002.jpg", "XC-6400"));
        // Campaign "22" accepts both photos, so both rows end uploaded and publishing is enabled.
        assertEquals("上传成功", text(row(activity, 0), R.id.tv_upload_state));
        assertEquals("上传成功", text(row(activity, 1), R.id.tv_upload_state));
        assertTrue(activity.findViewById(R.id.bt_upload).isEnabled());

        // A row click opens the description form, with the file name prefilled as the title.
        row(activity, 0).performClick();
        EditText title = (EditText) activity.findViewById(R.id.et_imageName);
        assertEquals("IMG_0001.jpg", title.getText().toString());
        title.setText("Evening");
        // "7m" and "85" each take their first suggestion, which the row then shows joined as
        // "XC-7M3 + XF 85mm F1.8".
        suggest(activity, R.id.et_Camera, R.id.cameraList, "7m");
        suggest(activity, R.id.et_Lens, R.id.lensList, "85");
        activity.findViewById(R.id.tvSure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Evening", text(row(activity, 0), R.id.tv_filename));
        assertEquals("XC-7M3 + XF 85mm F1.8", text(row(activity, 0), R.id.tv_modelless));
        // The second photo was never described and shows the not-set text, although its file's
        // EXIF names XC-6400.
        assertEquals("未设置相机型号", text(row(activity, 1), R.id.tv_modelless));

        activity.findViewById(R.id.bt_upload).performClick();
        // each photo's description goes to its upload and to its campaign entry
        assertEquals(4, renamed());
        // Publishing starts the result screen with the uploaded photos and finishes this screen.
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowUploadAcitivity.class.getName(), result.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<UploadInfo> uploads = (List<UploadInfo>) result.getSerializableExtra("imagefiles");
        assertEquals(2, uploads.size());
        assertEquals("Evening", uploads.get(0).getFileName());
        assertTrue(activity.isFinishing());
        // on a device the photos reach the result screen through a Parcel, with their descriptions
        Parcel parcel = Parcel.obtain();
        // The Intent is written to the Parcel and read back as a device would deliver it.
        result.writeToParcel(parcel, 0);
        // The read position is reset to 0, or reading would start at the end of the written data.
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        // The class loader lets the UploadInfo list be unbundled; model, lens and the set flag
        // must survive the trip.
        received.setExtrasClassLoader(UploadInfo.class.getClassLoader());
        @SuppressWarnings("unchecked")
        UploadInfo copy = ((List<UploadInfo>) received.getSerializableExtra("imagefiles")).get(0);
        assertEquals("XC-7M3 XF 85mm F1.8 true", copy.getModel() + " " + copy.getLens() + " " + copy.issetInfo());
    }

    @Test
    public void eachCodeShowsItsTextAndOnlyUploadedPhotosArePublished() throws IOException {
        // This file is never created, so its upload can't read it; its row expects the network
        // text.
        File missing = new File(folder.getRoot(), "IMG_0005.jpg");
        File gif = folder.newFile("IMG_0002.gif");
        // Only a GIF header is written, with no image behind it.
        java.nio.file.Files.write(gif.toPath(), "GIF89a".getBytes("US-ASCII"));
        UploadImageActivity activity = start("21", photo(folder.getRoot(), "IMG_0001.jpg", "XC-7RM4"),
                gif, photo(folder.getRoot(), "IMG_0003.jpg", "EOS R5"),
                photo(folder.getRoot(), "IMG#0004.jpg", "XC-100M7"), missing);
        assertEquals("上传成功", text(row(activity, 0), R.id.tv_upload_state));
        // States pair with the five files by position: the plain photo succeeds, the GIF gets the
        // violation text, the EOS R5 gets the camera text, the name with "#" gets the naming text,
        // and the missing file gets the network text.
        String[] texts = {"上传成功", "照片违规", "非索尼相机拍摄", "图片名字不合法", "网络异常"};
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], text(row(activity, i), R.id.tv_upload_state));
        }
        // a campaign that has ended refuses the entry: that photo failed too
        UploadImageActivity ended = start("18", photo(folder.getRoot(), "IMG_0006.jpg", "XC-7M3"));
        // The ended campaign marks its only photo failed in the adapter's list.
        assertTrue(ended.uploadAdapter.getList().get(0).isfailed());
        // failed photos count as done; descriptions that cannot be saved are told
        assertTrue(activity.findViewById(R.id.bt_upload).isEnabled());
        // The server is stopped after the uploads finished. Saving the descriptions fails and a
        // toast says so, yet the result screen still opens with the one uploaded photo.
        shop.server.stop();
        activity.findViewById(R.id.bt_upload).performClick();
        assertEquals("网络异常，请检查网络连接", ShadowToast.getTextOfLatestToast());
        @SuppressWarnings("unchecked")
        List<UploadInfo> uploads = (List<UploadInfo>) shadowOf(activity).getNextStartedActivity().getSerializableExtra("imagefiles");
        assertEquals(1, uploads.size());
        assertEquals("IMG_0001.jpg", uploads.get(0).getFileName());
    }

    @Test
    public void outsideCampaignsNothingIsSubmitted() throws IOException {
        UploadImageActivity campaign = start("23", photo(folder.getRoot(), "IMG_0001.jpg", "XC-7M3"));
        UploadInfo entered = campaign.uploadAdapter.getList().get(0);
        // Inside a campaign the entry gets an id of its own, different from the upload's file id.
        assertNotEquals(entered.getCampaign_fileId(), entered.getFileID());

        // "16": no campaign: the file keeps its upload id and its name is not checked by a submit
        UploadImageActivity outside = start("16", photo(folder.getRoot(), "IMG#0002.jpg", "XC-7M3"));
        UploadInfo kept = outside.uploadAdapter.getList().get(0);
        assertEquals("上传成功", text(row(outside, 0), R.id.tv_upload_state));
        assertEquals(kept.getCampaign_fileId(), kept.getFileID());
        // Counted against the logs already present: publishing adds exactly one rename, the
        // upload's own, since there is no campaign entry.
        int before = renamed();
        outside.findViewById(R.id.bt_upload).performClick();
        assertEquals(before + 1, renamed());
    }

    @Test
    public void descriptionForAllLeavesPhotosDescribedOnTheirOwn() throws IOException {
        // Three photos carry the same EXIF model, with no campaign.
        UploadImageActivity activity = start("16", photo(folder.getRoot(), "IMG_0001.jpg", "XC-7M3"),
                photo(folder.getRoot(), "IMG_0002.jpg", "XC-7M3"), photo(folder.getRoot(), "IMG_0003.jpg", "XC-7M3"));
        // Tapping row 1's model text opens that photo's own form; it gets XC-100M7 and no lens.
        row(activity, 1).findViewById(R.id.tv_modelless).performClick();
        suggest(activity, R.id.et_Camera, R.id.cameraList, "100m7");
        activity.findViewById(R.id.tvSure).performClick();

        // The header field opens a form that describes all photos at once.
        activity.findViewById(R.id.et_select_camera).performClick();
        suggest(activity, R.id.et_Camera, R.id.cameraList, "6400");
        suggest(activity, R.id.et_Lens, R.id.lensList, "70-200");
        activity.findViewById(R.id.tvSure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The header joins camera and lens with a bare "+" and rows use " + ". Rows 0 and 2 take
        // both values, while row 1 keeps its own camera and takes only the lens.
        assertEquals("XC-6400+70-200mm F2.8 II", text(activity.findViewById(R.id.image_info), R.id.et_select_camera));
        assertEquals("XC-6400 + 70-200mm F2.8 II", text(row(activity, 0), R.id.tv_modelless));
        assertEquals("XC-100M7 + 70-200mm F2.8 II", text(row(activity, 1), R.id.tv_modelless));
        assertEquals("XC-6400 + 70-200mm F2.8 II", text(row(activity, 2), R.id.tv_modelless));
    }

    @Test
    public void publishWaitsForUploadsAndCancelStopsThem() throws IOException {
        // Background work queued on this TestScheduler runs only on triggerActions, so the upload
        // stays pending and publishing stays disabled.
        final TestScheduler io = shop.holdIo();
        UploadImageActivity activity = start("22", photo(folder.getRoot(), "IMG_0001.jpg", "XC-7M3"));
        assertEquals("上传中…", text(row(activity, 0), R.id.tv_upload_state));
        assertFalse(activity.findViewById(R.id.bt_upload).isEnabled());

        // Cancelling first asks for confirmation; only the confirm button leaves the screen.
        activity.findViewById(R.id.bt_cancel).performClick();
        assertEquals("您确定要退出取消发布吗？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvDialogMessageCore));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogConfirmCore).performClick();
        // The held upload runs after the screen has finished; its row stays pending, so the result
        // isn't applied to the closed screen.
        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上传中…", text(row(activity, 0), R.id.tv_upload_state));
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(AcafeActivity.class.getName(), back.getComponent().getClassName());
        // With a default of 1, this passes only if the extra was sent as 2.
        assertEquals(2, back.getIntExtra("currentItem", 1));
        assertTrue(activity.isFinishing());

        // The new screen's upload queues on the same scheduler. One triggerActions completes it
        // and enables publishing.
        UploadImageActivity second = start("22", photo(folder.getRoot(), "IMG_0002.jpg", "XC-7M3"));
        assertFalse(second.findViewById(R.id.bt_upload).isEnabled());
        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上传成功", text(row(second, 0), R.id.tv_upload_state));
        assertTrue(second.findViewById(R.id.bt_upload).isEnabled());
    }
}
