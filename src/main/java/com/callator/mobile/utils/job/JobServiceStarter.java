/*
 * Maps each SDK service class to a fixed offset from a base job id read from resources and
 * schedules it with JobScheduler; areJobsScheduled checks job ids against the same scheduler.
 * startService is the usual path: it builds a JobSpec with no delay and no deadline and passes it
 * to scheduleJob, which callers may also use directly with a spec of their own.
 */
package com.callator.mobile.utils.job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.callator.mobile.sdk.service.LSJobService;
import com.callator.mobile.sdk.service.LSJobService2;
import com.callator.mobile.sdk.service.SurveySubmissionJobService;
import com.galsavik.join.R;

/**
 * Runs the SDK's services through the JobScheduler, under ids from callator_job_id_start on
 * (LS jobs +0 and +1, survey submission +2).
 */
public class JobServiceStarter extends ServiceStarter {

    /** One job: id, service, required network type, persisted, and the delay window (-1 = none). */
    public static class JobSpec {
        final int jobId;
        final Class<?> serviceClass;
        final int networkType;
        final boolean persisted;
        /**
         * Any negative value, not only -1, leaves its bound unset, because scheduleJob tests for
         * >= 0.
         */
        final long minDelay;
        final long maxDelay;

        public JobSpec(int jobId, Class<?> serviceClass, int networkType, boolean persisted, long minDelay, long maxDelay) {
            this.jobId = jobId;
            this.serviceClass = serviceClass;
            this.networkType = networkType;
            this.persisted = persisted;
            this.minDelay = minDelay;
            this.maxDelay = maxDelay;
        }
    }

    @Override
    public boolean areJobsScheduled(Context context, int[] jobIds) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (int jobId : jobIds) {
            // getPendingJob returns null for an id that is not scheduled, so one missing id makes
            // the answer false. An empty array gives true.
            if (scheduler.getPendingJob(jobId) == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void startService(Context context, Class<?> serviceClass) {
        // For example, with callator_job_id_start at 500, LSJobService gets 500, LSJobService2 501
        // and SurveySubmissionJobService 502.
        int offset = serviceClass == LSJobService2.class ? 1 : serviceClass == SurveySubmissionJobService.class ? 2 : 0;
        if (offset == 0 && serviceClass != LSJobService.class) {
            throw new IllegalArgumentException("not a job service of the SDK: " + serviceClass);
        }
        int jobId = context.getResources().getInteger(R.integer.callator_job_id_start) + offset;
        // Only the survey submission job waits for a network and is not kept across reboots. The
        // LS jobs need no network and are persisted.
        scheduleJob(context, new JobSpec(jobId, serviceClass,
                offset == 2 ? JobInfo.NETWORK_TYPE_ANY : JobInfo.NETWORK_TYPE_NONE, offset != 2, 0, -1));
    }

    /**
     * Scheduling an id that is already pending replaces that job rather than adding a second one.
     */
    public void scheduleJob(Context context, JobSpec spec) {
        JobInfo.Builder builder = new JobInfo.Builder(spec.jobId, new ComponentName(context, spec.serviceClass))
                .setRequiredNetworkType(spec.networkType)
                .setPersisted(spec.persisted);
        if (spec.minDelay >= 0) {
            builder.setMinimumLatency(spec.minDelay);
        }
        if (spec.maxDelay >= 0) {
            builder.setOverrideDeadline(spec.maxDelay);
        }
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(builder.build());
    }
}
