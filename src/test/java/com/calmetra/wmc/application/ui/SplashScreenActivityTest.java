// Job 1: start (WmcApplication -> SplashScreenActivity -> permissions)
package com.calmetra.wmc.application.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ViewIds;

/**
 * Runs under Robolectric with no permission granted, so the launcher screen comes up in its
 * permissions state.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest
{
    @Test
    public void launcherScreenAsksToProceedWhileCriticalPermissionsAreMissing()
    {
        // No permission is granted: the application controller publishes the permissions state (3).
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        // setup() takes the activity through create, start and resume, so both buttons are checked
        // as they stand once the screen is shown.
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.btn_proceed).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.btn_exit).getVisibility());
    }
}
