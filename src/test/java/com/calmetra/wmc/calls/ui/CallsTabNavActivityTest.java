// Job 15: calls tab and call log (CallsTabNavActivity shows the call log tab; the calls tab's dial-pad button opens the dialer, whose keypad places the call)
package com.calmetra.wmc.calls.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.ProvisionedUser;
import com.calmetra.wmc.application.ui.HomeActivity;
import com.calmetra.wmc.application.ui.SplashScreenActivity;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ui.dialer.CallsDialerActivity;
import com.calmetra.wmc.calls.ui.dialer.DialerFragment;
import com.calmetra.wmc.components.CustomTabLayout;
import com.calmetra.wmc.components.fab.FabIds;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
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
        // With the Calls tab selected the call log sets up the shared toolbar; the contacts reload
        // that the granted permissions start refreshes it, and the device has no calls.
        assertEquals(activity.getString(R.string.tab_calls),
                ((CustomToolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(activity.getString(R.string.recent_no_activities),
                ((TextView) callLog.requireView().findViewById(R.id.tv_empty)).getText().toString());
    }

    @Test
    // Its own sandbox (another instrumented package): the account it provisions stays in the app's singletons.
    @Config(instrumentedPackages = "com.calmetra.wmc.calls.ui.dialpad")
    public void theDialPadButtonOpensTheDialerWhoseKeypadPlacesTheCall() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        ProvisionedUser.provision("8123456789");
        // The start with an account goes home; the Calls tab shows its dial-pad button.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        CustomTabLayout tabs = home.findViewById(R.id.tablayout);
        tabs.getTabAt(tabs.findTabPosition("Calls")).select();
        ProvisionedUser.settle();
        View dialPad = home.findViewById(FabIds.fabIdTwo);
        assertTrue(dialPad.isShown());
        dialPad.performClick();

        // The dialer grows from the button, then the keypad is attached.
        Intent dialerIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(CallsDialerActivity.class.getName(), dialerIntent.getComponent().getClassName());
        CallsDialerActivity dialer = Robolectric.buildActivity(CallsDialerActivity.class, dialerIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(dialer.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DialerFragment);

        // The number typed on the keypad's keys shows in the digits field; the call button places its call.
        for (int key : new int[]{R.id.iv_key_nine, R.id.iv_key_one, R.id.iv_key_two, R.id.iv_key_three, R.id.iv_key_four,
                R.id.iv_key_five, R.id.iv_key_six, R.id.iv_key_seven, R.id.iv_key_eight}) {
            dialer.findViewById(key).performClick();
        }
        assertEquals("912345678", ((TextView) dialer.findViewById(R.id.iv_phone_number)).getText().toString());
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        dialer.findViewById(R.id.tv_dialer_button_call).performClick();
        assertEquals("tel:912345678", String.valueOf(CallsManager.getInstance().getLastCalledUri()));
    }
}
