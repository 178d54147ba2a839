package com.callator.mobile.sdk.service;

import android.app.job.JobParameters;
import android.content.Context;

import com.callator.mobile.sdk.broadcast.ReceiverHelper;

/**
 * The work of an LS job run: the SDK's periodic hook (registration, alarms, daily download and
 * tracking; throttled by ReceiverHelper), on a worker thread.
 */
public class JobHelper {

    private final Context context;
    private Thread worker;

    public JobHelper(Context context) {
        this.context = context;
    }

    /** Starts the hook work; the job may keep running. */
    public boolean onStartJob(JobParameters params) {
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                new ReceiverHelper().handleHookEvent(context, "ljs", null);
            }
        }, "LSJob");
        worker.start();
        return true;
    }

    public boolean onStopJob(JobParameters params) {
        return true;
    }

    public void destroy() {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }
}
