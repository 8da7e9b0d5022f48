/*
 * Sends a Play install-referrer broadcast to this app and checks that the Adobe Mobile SDK logs
 * the referrer string. Adobe handles the referrer on its own worker thread, so the test polls
 * Robolectric's captured log for the "ADBMobile" tag. Debug logging is switched on for the test
 * and off again in tearDown.
 */
package com.draratro.store.china.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.adobe.mobile.Config;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GPBroadcastReceiverTest {

    @After
    public void tearDown() {
        // Debug logging is a global Adobe setting, so it is turned off to keep it from carrying
        // over into other tests.
        Config.setDebugLogging(false);
    }

    @Test
    public void installReferrerReachesAdobe() throws Exception {
        // Adobe tells what it received only in its debug log
        Config.setDebugLogging(true);
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=store_site&utm_medium=banner&utm_campaign=spring"));
        shadowOf(Looper.getMainLooper()).idle();

        // Adobe takes the referrer on its own worker thread
        String expected = "Analytics - Received referrer information (utm_source=store_site&utm_medium=banner&utm_campaign=spring)";
        boolean received = false;
        // Polls at most 3000 times with 10 ms pauses, so the test waits about 30 seconds before it
        // fails.
        for (int i = 0; i < 3000 && !received; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ADBMobile")) {
                // endsWith is used because the SDK may put a prefix in front of the logged text.
                received |= item.msg.endsWith(expected);
            }
            if (!received) {
                Thread.sleep(10);
            }
        }
        // On failure, the message lists every captured ADBMobile line to show what Adobe did log.
        assertTrue(ShadowLog.getLogsForTag("ADBMobile").toString(), received);
    }
}
