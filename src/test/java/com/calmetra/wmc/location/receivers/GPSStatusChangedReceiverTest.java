// Job 26: share a location (GPSStatusChangedReceiver keeps the location manager's GPS mode current)
package com.calmetra.wmc.location.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.calmetra.wmc.location.LocationPicker;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the receiver through a real providers-changed broadcast and checks its effect on the
 * app's own location singleton, not on the receiver directly.
 */
@RunWith(RobolectricTestRunner.class)
public class GPSStatusChangedReceiverTest
{
    @Test
    public void turningLocationOffIsSeenByTheLocationManager() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        // The platform LocationManager is shadowed so providers can be toggled; the app's class of
        // the same name is written fully qualified below to avoid the clash.
        LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is switched on before the app singleton is fetched, and the test expects mode 1 in
        // that state.
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationPicker picker = com.calmetra.wmc.location.LocationManager.getInstance();
        assertEquals(1, picker.getMode());
        // The latch lets the test wait for a listener call that may arrive off the test thread; a
        // count of 1 releases on the first matching status.
        CountDownLatch turnedOff = new CountDownLatch(1);
        // Only status 0 counts down; any other status reported meanwhile is ignored.
        picker.addListener(status -> {
            if (status == 0) turnedOff.countDown();
        });

        // Both GPS and network are turned off so no provider is left enabled when the receiver
        // re-reads them.
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(system).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Toggling the shadow alone sends nothing; this broadcast is what reaches the receiver.
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        // Idling the main looper delivers the broadcast and runs any work it posts there.
        shadowOf(Looper.getMainLooper()).idle();

        // await returns false after 5 seconds, so a receiver that never reacts fails the test
        // instead of hanging it.
        assertTrue(turnedOff.await(5, TimeUnit.SECONDS));
        assertEquals(0, picker.getMode());
    }
}
