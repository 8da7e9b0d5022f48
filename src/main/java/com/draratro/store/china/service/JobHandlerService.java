/*
 * JobScheduler service whose jobs do no real work. Each start launches an AsyncTask that only
 * captures the parameters on a background thread. Then, on the main thread, the task reports the
 * job finished without asking for a reschedule.
 */
package com.draratro.store.china.service;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.AsyncTask;
import android.util.Log;

@SuppressLint("NewApi")
public class JobHandlerService extends JobService {

    String logTag = "jobservice";

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.d(logTag, "onStartJob: start");
        new JobTask().execute(jobParameters);
        // Returning true keeps the job alive until onPostExecute calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        Log.d(logTag, "onStopJob: running");
        // Returning false tells the scheduler not to retry a job that was stopped early.
        return false;
    }

    private class JobTask extends AsyncTask<JobParameters, Void, String> {

        private JobParameters params;

        @Override
        protected String doInBackground(JobParameters... jobParameters) {
            Log.d(logTag, "doInBackground: running");
            params = jobParameters[0];
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(logTag, "onPostExecute: running");
            super.onPostExecute(result);
            jobFinished(params, false);
        }
    }
}
