/*
 * Runs on RemoteFAQActivity's UI thread and reloads the FAQ list only when the connectivity change
 * reported a connection; otherwise it does nothing.
 */
package com.calmetra.wmc.remotefaqs;

class ShowLoadingRunnable implements Runnable
{
    final RemoteFAQActivity activity;
    final boolean showLoading;

    ShowLoadingRunnable(RemoteFAQActivity activity, boolean showLoading)
    {
        this.activity = activity;
        this.showLoading = showLoading;
    }

    @Override
    public void run()
    {
        if (this.showLoading)
        {
            this.activity.loadFaqs();
        }

    }
}
