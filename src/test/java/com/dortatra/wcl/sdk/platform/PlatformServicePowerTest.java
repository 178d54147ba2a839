// Job 34: platform services for the engine (the power receiver keeps the charger state)
package com.dortatra.wcl.sdk.platform;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dortatra.wcl.COMLibApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlatformServicePowerTest
{
    @Test
    public void plugAndUnplugBroadcastsUpdateThePowerState()
    {
        Application app = RuntimeEnvironment.getApplication();
        // PlatformService registers its PowerMonitor for the power broadcasts on the COMLib looper.
        PlatformService service = PlatformService.getInstance();

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(COMLibApp.getLooper()).idle();
        assertTrue(service.isPowerConnected());

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(COMLibApp.getLooper()).idle();
        assertFalse(service.isPowerConnected());
    }
}
