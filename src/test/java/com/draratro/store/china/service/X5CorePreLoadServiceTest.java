/*
 * Starts X5CorePreLoadService as a plain started service and checks the last message it logs under
 * the "app" tag. The service is an IntentService, so after startCommand the test idles the
 * service's own worker looper, read by reflection, until the intent has been handled.
 */
package com.draratro.store.china.service;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class X5CorePreLoadServiceTest {

    @Test
    public void startedServicePreloadsX5AndLogsAnswer() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), X5CorePreLoadService.class);
        // Resolving the explicit intent shows the service is declared in the manifest.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveService(start, 0));
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1.
        X5CorePreLoadService service = Robolectric.buildService(X5CorePreLoadService.class, start)
                .create().startCommand(0, 1).get();
        // the IntentService works on its own thread: wait until it has handled the intent
        Looper worker = ReflectionHelpers.getField(service, "mServiceLooper");
        // Idling the worker looper runs onHandleIntent on it before the log is read.
        shadowOf(worker).idle();

        // Only the newest entry is checked, since the preload callback logs last.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("app");
        // the stand-in has no X5 core, so the web views are the system ones
        assertEquals(" onViewInitFinished is false", logs.get(logs.size() - 1).msg);
    }
}
