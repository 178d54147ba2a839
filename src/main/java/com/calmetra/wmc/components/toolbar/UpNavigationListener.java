package com.calmetra.wmc.components.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.p;

class UpNavigationListener implements View.OnClickListener {

    final CustomToolbar toolbar;
    final Activity activity;

    UpNavigationListener(CustomToolbar toolbar, Activity activity) {
        this.toolbar = toolbar;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no up intent the activity just finishes. Being the task root also takes the rebuild
        // branch, since nothing lies beneath it to return to.
        Intent upIntent = androidx.core.app.g.a(activity);
        if (null == upIntent) {
            activity.finish();
        } else if (androidx.core.app.g.b(activity, upIntent) || activity.isTaskRoot()) {
            // Build new task stack
            p taskStackBuilder = p.a((Context) activity);
            taskStackBuilder.b(upIntent);
            taskStackBuilder.c();
        } else {
            // We can navigate up normally
            androidx.core.app.g.c(activity);
        }
    }
}
