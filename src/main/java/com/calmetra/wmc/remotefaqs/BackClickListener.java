/*
 * Closes the owning RemoteFAQActivity when clicked; the activity sets it as the toolbar's
 * navigation listener.
 */
package com.calmetra.wmc.remotefaqs;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
    final RemoteFAQActivity activity;

    BackClickListener(RemoteFAQActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.finish();
    }
}
