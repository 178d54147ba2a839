// Job 15: calls tab and call log (CallsTabNavActivity shows the call log tab; the calls tab's dial-pad button opens the dialer, whose keypad places the call once the number is valid; the engine reports it to the call screen, whose hang-up ends it; the calls tab lists the calls from the history, newest first)
package com.calmetra.wmc.calls.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.ProvisionedUser;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.HomeActivity;
import com.calmetra.wmc.application.ui.SplashScreenActivity;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ui.dialer.CallsDialerActivity;
import com.calmetra.wmc.calls.ui.dialer.DialerFragment;
import com.calmetra.wmc.components.CustomTabLayout;
import com.calmetra.wmc.components.fab.FabIds;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.uri.UriManager;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.ShadowCallAPI;
import com.dortatra.wcl.URI;
import com.galsavik.join.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;

import androidx.lifecycle.ViewModelProvider;

import unnamed.CallLogFragment;
import unnamed.CallLogItem;
import unnamed.CallLogViewModel;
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
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        HomeActivity home = homeController.get();
        CustomTabLayout tabs = home.findViewById(R.id.tablayout);
        tabs.getTabAt(tabs.findTabPosition("Calls")).select();
        ProvisionedUser.settle();
        View dialPad = home.findViewById(FabIds.fabIdTwo);
        assertTrue(dialPad.isShown());
        dialPad.performClick();

        // The dialer grows from the button, then the keypad is attached.
        Intent dialerIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(CallsDialerActivity.class.getName(), dialerIntent.getComponent().getClassName());
        // Halfway it is a circle, centred on the button, that has grown; once grown it is gone.
        ShadowChoreographer.setPaused(true);
        CallsDialerActivity dialer = Robolectric.buildActivity(CallsDialerActivity.class, dialerIntent).setup().get();
        View reveal = dialer.findViewById(R.id.reveal_container);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        Canvas frame = new Canvas(Bitmap.createBitmap(reveal.getWidth(), reveal.getHeight(), Bitmap.Config.ARGB_8888));
        reveal.draw(frame);
        assertTrue(shadowOf(frame).hasDrawnCircle());
        int[] button = dialerIntent.getIntArrayExtra("com.galsavik.joinintent.action.EXTRA_FAB_CENTER_LOCATION");
        assertEquals(button[0], shadowOf(frame).getDrawnCircle(0).centerX, 0);
        assertTrue(shadowOf(frame).getDrawnCircle(0).radius > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        frame = new Canvas(Bitmap.createBitmap(reveal.getWidth(), reveal.getHeight(), Bitmap.Config.ARGB_8888));
        reveal.draw(frame);
        assertFalse(shadowOf(frame).hasDrawnCircle());
        ShadowChoreographer.setPaused(false);
        assertTrue(dialer.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DialerFragment);

        // The number typed on the keypad's keys shows in the digits field; the call button is on only
        // once the number is valid, and places its call.
        View call = dialer.findViewById(R.id.tv_dialer_button_call);
        for (int key : new int[]{R.id.iv_key_nine, R.id.iv_key_one}) {
            dialer.findViewById(key).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(call.isEnabled());
        for (int key : new int[]{R.id.iv_key_two, R.id.iv_key_three, R.id.iv_key_four,
                R.id.iv_key_five, R.id.iv_key_six, R.id.iv_key_seven, R.id.iv_key_eight}) {
            dialer.findViewById(key).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("912345678", ((TextView) dialer.findViewById(R.id.iv_phone_number)).getText().toString());
        assertTrue(call.isEnabled());
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        call.performClick();
        URI callee = CallsManager.getInstance().getLastCalledUri();
        assertEquals("tel:912345678", String.valueOf(callee));

        // The engine reports the call calling to the call screen it opens; its hang-up ends the call.
        Account account = AccountManager.getInstance().getActiveAccount();
        ShadowCallAPI engine = Shadow.extract(account.getCallApi());
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(CallsActivity.class.getName(), screen.getComponent().getClassName());
        // The calling avatar pulses for good: frames run only as the clock is moved.
        ShadowChoreographer.setPaused(true);
        ActivityController<CallsActivity> callScreenController = Robolectric.buildActivity(CallsActivity.class, screen).setup();
        ProvisionedUser.settle();
        assertEquals(Call.State.STATE_CALLING, engine.getState(callee));
        View hangUp = callScreenController.get().findViewById(R.id.iv_reject_outgoing_call);
        assertTrue(hangUp.isShown() && hangUp.isEnabled());
        hangUp.performClick();
        ProvisionedUser.settle();
        assertEquals(Call.State.STATE_DISCONNECTED, engine.getState(callee));
        callScreenController.pause().stop().destroy();

        // Another number rings; the user swipes its reject button up on the call screen.
        URI caller = UriManager.getInstance().makeUriForAccount(account, "+919876543210");
        engine.receiveCall(caller, account.getAccountId());
        ProvisionedUser.settle();
        ActivityController<CallsActivity> ringing = Robolectric.buildActivity(CallsActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ProvisionedUser.settle();
        View reject = ringing.get().findViewById(R.id.iv_reject_call);
        ProvisionedUser.swipeUp(reject);
        ProvisionedUser.settle();
        assertEquals(Call.State.STATE_DISCONNECTED, engine.getState(caller));
        ringing.pause().stop().destroy();
        ShadowChoreographer.setPaused(false);

        // Back on Home, the calls tab lists both calls from the engine's history, the rejected one first.
        homeController.pause().resume();
        CallLogViewModel callLog = new ViewModelProvider(home).get(CallLogViewModel.class);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 600 && rows.size() < 2; i++) {
            ProvisionedUser.settle();
            rows.clear();
            for (CallLogItem row : callLog.getCallLogs().getValue()) {
                if (row.getUri() != null) {
                    rows.add(row.getUri().getUsername());
                }
            }
        }
        assertEquals("[+919876543210, 912345678]", rows.toString());
    }
}
