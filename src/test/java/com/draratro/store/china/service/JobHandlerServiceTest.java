/*
 * Checks that JobHandlerService is declared as a job service, can be scheduled, and finishes its
 * work without asking to be rescheduled. The job is scheduled with id 7 and read back, and the
 * AsyncTask executor is replaced so the background work runs inline. onPostExecute is then driven
 * by idling the main looper. tearDown restores the executor for other tests.
 */
package com.draratro.store.china.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.os.PersistableBundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JobHandlerServiceTest {

    @After
    public void tearDown() {
        // Removes the inline executor installed by the test, so later AsyncTasks use the default
        // one again.
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void scheduledJobRunsAndFinishes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(app, JobHandlerService.class);
        // the system binds a job service only when it is guarded by BIND_JOB_SERVICE
        ServiceInfo info = app.getPackageManager().getServiceInfo(component, PackageManager.GET_META_DATA);
        // The permission string is compared as text against the value in the manifest entry.
        assertEquals("android.permission.BIND_JOB_SERVICE", info.permission);

        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Job id 7 and a 1000 ms minimum latency give a valid JobInfo, and scheduling it must
        // report RESULT_SUCCESS.
        assertEquals(JobScheduler.RESULT_SUCCESS, scheduler.schedule(new JobInfo.Builder(7, component)
                .setMinimumLatency(1000).build()));
        // The pending job is read back, so the parameters below carry the id the scheduler
        // actually holds.
        JobInfo job = scheduler.getPendingJob(7);

        // the AsyncTask's background part runs on this thread, its onPostExecute on the main looper
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                // Runs the background task inline on the test thread, so it is done by the time
                // execute returns.
                command.run();
            }
        });
        JobHandlerService service = Robolectric.buildService(JobHandlerService.class).create().get();
        // JobParameters is built through its full constructor with only the job id and an empty
        // extras bundle filled in; the other arguments are null or false.
        JobParameters params = new JobParameters(null, null, job.getId(), new PersistableBundle(), null, null, 0,
                false, false, false, null, null, null);
        // A true result tells the system the work goes on asynchronously, so the job is not
        // finished yet when this returns.
        assertTrue(service.onStartJob(params));
        // Idling runs onPostExecute, which must call jobFinished.
        shadowOf(Looper.getMainLooper()).idle();
        // The job is marked finished, and its reschedule flag is false.
        assertTrue(shadowOf(service).getIsJobFinished());
        assertFalse(shadowOf(service).getIsRescheduleNeeded());
    }
}
