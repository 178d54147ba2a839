// Stand-in for the VMAX ad SDK's background task (an ad service that can't be had): an AsyncTask that runs on the
// shared thread pool.
package com.dorvero.android.ads.util;

import android.os.AsyncTask;

public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final void executeTask(Params... params) {
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }
}
