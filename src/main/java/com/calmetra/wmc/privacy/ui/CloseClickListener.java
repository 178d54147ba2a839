/*
 * Finishes the configuration activity it was built with when the toolbar navigation is clicked, as
 * set up by setupToolbar.
 */
package com.calmetra.wmc.privacy.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final AppPasscodeConfigurationActivity activity;

    CloseClickListener(AppPasscodeConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
