// Job 1: start (WmcApplication -> SplashScreenActivity -> permissions)
package com.calmetra.wmc.application.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dortatra.wcl.COMLibApp;

import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest
{
    @Test
    public void launcherScreenAsksToProceedWhileCriticalPermissionsAreMissing()
    {
        // No permission is granted: the application controller publishes the permissions state (3).
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.btn_proceed).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.btn_exit).getVisibility());
    }

    @Test
    public void startSetsUpTheEngineAndHandsItACore()
    {
        // allowCOMLibSetup is false: the application's own start sets the engine up and makes its core.
        assertTrue(COMLibApp.isCOMLibLoaded());
        assertNotNull(COMLibApp.comLibCoreInstance());
    }
}
