package com.calmetra.wmc.calls.enriched.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;

/**
 * Class that provides a utility method for finishing all activities in the
 * EnrichedCall task.
 */
public class ClearEnrichedTaskActivity extends Activity {

    /**
     * Start the activity and remove all the activities in the current task.
     */
    public static void launch() {
        Intent intent = new Intent(COMLibApp.getContext(), ClearEnrichedTaskActivity.class);

        // NEW_TASK is required when starting from an application context. With CLEAR_TASK, the
        // task is emptied before this activity runs. The activity stays out of recents and opens
        // without animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                Intent.FLAG_ACTIVITY_NO_ANIMATION);
        COMLibApp.getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finishAndRemoveTask exists from Lollipop. Older versions fall back to
        // ActivityUtils.finishAffinity.
        if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            finishAndRemoveTask();
        } else {
            ActivityUtils.finishAffinity(this);
        }
    }
}
