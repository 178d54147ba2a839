// Job 4: intents from other apps (the manifest's AppInfoReceiver answers a status request)
package com.calmetra.wmc.application.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galsavik.join.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInfoReceiverTest
{
    @Test
    public void statusRequestIsAnsweredWithTheAccountsServiceStatus()
    {
        Application app = RuntimeEnvironment.getApplication();
        // The request goes out as an ordinary broadcast; idling the main looper lets the receiver
        // run and send its reply before the sent broadcasts are inspected.
        app.sendBroadcast(new Intent("com.galsavik.j4v.STATUS_REQUEST"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent response = null;
        // The shadow records every broadcast the application sent, including the request itself,
        // so only intents with the response action are kept; if several match, the last one wins.
        for (Intent sent : shadowOf(app).getBroadcastIntents())
        {
            if ("com.galsavik.j4v.STATUS_RESPONSE".equals(sent.getAction()))
            {
                response = sent;
            }
        }
        assertNotNull(response);
        // No account is configured on a fresh install.
        String notConfigured = app.getString(R.string.notification_not_configured);
        // Both the mobile and the fixed service status extras are expected to carry the same
        // not-configured text.
        assertEquals(notConfigured, response.getStringExtra("J4V_MOBILE_SERVICE_STATUS"));
        assertEquals(notConfigured, response.getStringExtra("J4V_FIXED_SERVICE_STATUS"));
    }
}
