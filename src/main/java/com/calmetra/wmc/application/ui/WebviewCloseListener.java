/*
 * Click handler that closes the web view screen by finishing its activity.
 */
package com.calmetra.wmc.application.ui;

import android.view.View;

class WebviewCloseListener implements View.OnClickListener {

    final WebviewActivity activity;

    WebviewCloseListener(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
