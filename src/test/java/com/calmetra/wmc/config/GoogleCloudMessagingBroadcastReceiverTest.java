// Job 8: push (the manifest's GoogleCloudMessagingBroadcastReceiver hands a push on to its intent service)
package com.calmetra.wmc.config;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sends a cloud message broadcast as the push service would and checks that the receiver passes it
 * on to GoogleCloudMessagingIntentService with its message extra.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleCloudMessagingBroadcastReceiverTest
{
    @Test
    public void cloudMessageStartsTheMessagingIntentService()
    {
        Application app = RuntimeEnvironment.getApplication();
        String permission = "com.google.android.c2dm.permission.SEND";
        // The broadcast is sent requiring the SEND permission of its receivers, so the app is
        // granted it first; clearing started services drops any the app had already started before
        // the broadcast.
        shadowOf(app).grantPermissions(permission);
        shadowOf(app).clearStartedServices();

        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("message", "config"), permission);
        shadowOf(Looper.getMainLooper()).idle();

        boolean started = false;
        for (Intent service : shadowOf(app).getAllStartedServices())
        {
            // A started service counts only if it has an explicit component naming the intent
            // service and carries the "config" message extra; one match anywhere in the list is
            // enough.
            started |= service.getComponent() != null && GoogleCloudMessagingIntentService.class.getName()
                    .equals(service.getComponent().getClassName())
                    && "config".equals(service.getStringExtra("message"));
        }
        assertTrue(started);
    }
}
