/*
 * Checks that an update APK saved under files/update reaches the package installer through the
 * app's content provider. The test confirms the provider's registered authority and writes a small
 * file to that path. It then lets the shadow package manager allow install requests, calls
 * ApkDownloader.installApk, and reads the file back through the content URI in the intent that
 * call starts.
 */
package com.draratro.store.china.provider;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.draratro.store.china.ui.update.ApkDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SonyProviderTest {

    @Test
    public void servesDownloadedUpdateToInstaller() throws Exception {
        String authority = "com.draratro.store.china.provider";
        // as the system installs it from the manifest
        SonyProvider provider = Robolectric.buildContentProvider(SonyProvider.class).create().get();
        assertEquals(authority, provider.getContext().getPackageManager()
                .getProviderInfo(new ComponentName(provider.getContext(), SonyProvider.class), 0).authority);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = new File(activity.getFilesDir(), "update");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "update.apk"));
        out.write("apk bytes".getBytes("UTF-8"));
        out.close();
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);

        new ApkDownloader(activity).installApk();
        Intent install = shadowOf(activity).getNextStartedActivity();
        Uri uri = install.getData();
        // The path repeats the directory and file name under the authority, which the provider
        // maps back to files/update/update.apk.
        assertEquals("content://" + authority + "/update/update.apk", uri.toString());
        // Masking tests only the read-grant bit, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // the installer reads the file through the provider (closed through its descriptor: closing the
        // ParcelFileDescriptor needs java.io opened to Robolectric on Java 17)
        ParcelFileDescriptor file = activity.getContentResolver().openFileDescriptor(uri, "r");
        // The written text has no line break, so readLine returns it whole.
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file.getFileDescriptor()), "UTF-8"));
        assertEquals("apk bytes", in.readLine());
        in.close();
    }
}
