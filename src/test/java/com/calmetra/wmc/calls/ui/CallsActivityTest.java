// Job 17: voice and video calls (the call screen that the incoming-call intent opens; the cellular call intercept lets the app's own call through once)
package com.calmetra.wmc.calls.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.calmetra.wmc.calls.callintercept.CSCallReceiver;
import com.calmetra.wmc.utils.IntentCreator;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallsActivityTest
{
    @Test
    public void incomingCallIntentOpensTheCallScreen()
    {
        // BaseActivity sends the user back to the splash screen while a critical permission is missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        // The notification and the call head open the call screen with this intent.
        CallsActivity activity = Robolectric.buildActivity(CallsActivity.class,
                IntentCreator.CallIntents.incomingCallScreen(new URI())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // CallsActivity hosts the call fragment that takes the incoming call; the volume keys drive the call stream.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(CallFragment.class.getName()) instanceof CallFragment);
        assertEquals(AudioManager.STREAM_VOICE_CALL, activity.getVolumeControlStream());
    }

    @Test
    public void theAppsOwnCellularCallPassesTheInterceptOnce()
    {
        // A fresh install intercepts; the app's own cellular call clears that for the one call it places.
        assertTrue(PreferencesProvider.getDefaultPreferences().isInterceptNextCall());
        IntentCreator.CallIntents.callNumber("+351912345678");
        assertFalse(PreferencesProvider.getDefaultPreferences().isInterceptNextCall());

        new CSCallReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "+351912345678"));

        assertTrue(PreferencesProvider.getDefaultPreferences().isInterceptNextCall());
    }
}
