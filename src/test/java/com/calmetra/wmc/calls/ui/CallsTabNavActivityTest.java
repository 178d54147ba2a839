// Job 15: calls tab and call log (CallsTabNavActivity shows the call log tab; the dial-pad button's intent opens the dialer with its keypad)
package com.calmetra.wmc.calls.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.ProvisionedUser;
import com.calmetra.wmc.calls.ui.dialer.CallsDialerActivity;
import com.calmetra.wmc.calls.ui.dialer.DialerFragment;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.utils.IntentCreator;
import com.galsavik.join.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.CallLogFragment;
import com.calmetra.wmc.utils.PermissionUtils;

@RunWith(RobolectricTestRunner.class)
public class CallsTabNavActivityTest
{
    @Test
    public void callsScreenShowsTheCallLog()
    {
        // BaseActivity sends the user back to the splash screen while a critical permission is missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        CallsTabNavActivity activity = Robolectric.buildActivity(CallsTabNavActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // TabFragmentFactory makes the "Calls" tab a CallLogFragment, which the tab pager shows.
        CallLogFragment callLog = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
        {
            if (fragment instanceof CallLogFragment && fragment.isAdded()) callLog = (CallLogFragment) fragment;
        }
        assertNotNull(callLog);
        // With the Calls tab selected the call log sets up the shared toolbar, and reads as loading
        // until the engine's history answers (there is no engine here).
        assertEquals(activity.getString(R.string.tab_calls),
                ((CustomToolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(activity.getString(R.string.recent_loading),
                ((TextView) callLog.requireView().findViewById(R.id.tv_empty)).getText().toString());
    }

    @Test
    // Its own sandbox (another instrumented package): the account it provisions stays in the app's singletons.
    @Config(instrumentedPackages = "com.calmetra.wmc.calls.ui.dialpad")
    public void theDialPadButtonsIntentOpensTheDialerWithItsKeypad() throws Exception
    {
        ProvisionedUser.provision("8123456789");
        // The calls tab's and the contacts tab's dial-pad button start the dialer from the button's centre.
        CallsDialerActivity dialer = Robolectric.buildActivity(CallsDialerActivity.class,
                IntentCreator.DialerIntents.dialerWithFabLocation(RuntimeEnvironment.getApplication(), new int[]{300, 400})).setup().get();
        // The reveal grows from the button, then the keypad is attached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(dialer.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DialerFragment);
        assertEquals("5", ((TextView) dialer.findViewById(R.id.iv_key_five).findViewById(R.id.tv_key_number)).getText().toString());
    }
}
