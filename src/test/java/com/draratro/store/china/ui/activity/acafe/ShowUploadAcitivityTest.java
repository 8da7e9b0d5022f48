/*
 * Robolectric test of the screen that shows photos just uploaded. It takes UploadInfo items under
 * "imagefiles" plus a user id, shows a count line with the number coloured, and shows a grid with
 * each photo's title. Its two buttons start AcafeActivity with currentItem 2 or 0 and pass the
 * user id on. The upload button also finishes this screen.
 */
package com.draratro.store.china.ui.activity.acafe;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.draratro.store.china.R;
import com.draratro.store.china.bean.acafeshare.UploadInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowUploadAcitivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsUploadedPhotosAndGoesBackToTheCommunity() throws Exception {
        // as UploadImageActivity hands over its uploaded photos
        ArrayList<UploadInfo> uploads = new ArrayList<>();
        for (String name : new String[]{"IMG_0001.jpg", "IMG_0002.jpg"}) {
            // Every item carries the same user, campaign and tag values; only the photo file
            // differs.
            UploadInfo upload = new UploadInfo(100, true, UploadImageActivityTest.photo(folder.getRoot(), name, "XC-7M3"), "0010001234", "00", "90001", "风光");
            uploads.add(upload);
        }
        // The second item gets its own file name, which the grid shows as that photo's title.
        uploads.get(1).setFileName("Evening");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowUploadAcitivity.class)
                .putExtra("imagefiles", uploads).putExtra("userId", "0010001234");
        ShowUploadAcitivity activity = Robolectric.buildActivity(ShowUploadAcitivity.class, intent).setup().get();
        // Idling runs posted main-thread work, such as binding the grid, before the views are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        TextView count = (TextView) activity.findViewById(R.id.tv_count);
        assertEquals("成功上传 2 张照片", count.getText().toString());
        Spanned spanned = (Spanned) count.getText();
        // The first colour span covers exactly the number, so in "成功上传 2 张照片" only "2" is
        // coloured.
        ForegroundColorSpan red = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)[0];
        assertEquals("2", spanned.subSequence(spanned.getSpanStart(red), spanned.getSpanEnd(red)).toString());
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition(1) is the second photo's row and returns null if that
        // row was never laid out.
        assertEquals("Evening", ((TextView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_photo_title)).getText().toString());

        activity.findViewById(R.id.upload_photo_btn).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(AcafeActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(2, more.getIntExtra("currentItem", -1));
        assertEquals("0010001234", more.getStringExtra("userId"));
        assertTrue(activity.isFinishing());

        // A second instance is built from the same intent because the first is already finishing.
        ShowUploadAcitivity again = Robolectric.buildActivity(ShowUploadAcitivity.class, intent).setup().get();
        again.findViewById(R.id.acafe_btn).performClick();
        // The other button asks the community screen for tab 0.
        assertEquals(0, shadowOf(again).getNextStartedActivity().getIntExtra("currentItem", -1));
    }
}
