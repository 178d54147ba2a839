/*
 * Handles a tap on the navigation icon by navigating up from the given activity.
 */
package com.calmetra.wmc.components.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;

class UpNavigationListener implements View.OnClickListener {

    final CustomToolbar toolbar;
    final Activity activity;

    UpNavigationListener(CustomToolbar toolbar, Activity activity) {
        this.toolbar = toolbar;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent upIntent = NavUtils.getParentActivityIntent(activity);
        // With no declared parent the activity finishes. If a new task is needed, or this is the
        // task root, a back stack including the parents is built and started; otherwise it
        // navigates up within the same task.
        if (null == upIntent) {
            activity.finish();
        } else if (NavUtils.shouldUpRecreateTask(activity, upIntent) || activity.isTaskRoot()) {
            // Build new task stack
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create((Context) activity);
            taskStackBuilder.addNextIntentWithParentStack(upIntent);
            taskStackBuilder.startActivities();
        } else {
            // We can navigate up normally
            NavUtils.navigateUpFromSameTask(activity);
        }
    }
}
