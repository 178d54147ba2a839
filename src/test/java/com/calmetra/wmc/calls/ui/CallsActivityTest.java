// Job 17: voice and video calls (the call screen that the incoming-call intent opens)
package com.calmetra.wmc.calls.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.os.Looper;

import com.calmetra.wmc.utils.IntentCreator;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.utils.PermissionUtils;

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
}
