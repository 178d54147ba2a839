package com.callator.mobile.utils.job;

import android.content.Context;

/**
 * Starts the SDK's background services; on this platform they run as scheduled jobs.
 */
public abstract class ServiceStarter {

    public static final ServiceStarter instance = new JobServiceStarter();

    /** True when every one of the job ids is scheduled (or running). */
    public abstract boolean areJobsScheduled(Context context, int[] jobIds);

    /** Starts the service (a JobService) as soon as possible. */
    public abstract void startService(Context context, Class<?> serviceClass);
}
