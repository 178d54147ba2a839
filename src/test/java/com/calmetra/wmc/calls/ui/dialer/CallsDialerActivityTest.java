// Job 16: dialer (CallsDialerActivity opened for a number shows it in the digits field and its keys their digits; its call button places the call on the signed-in account, and, once the call is hung up, on an empty dialer brings back the number last called)
package com.calmetra.wmc.calls.ui.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.ProvisionedUser;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ui.CallsActivity;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class CallsDialerActivityTest
{
    @Test
    public void dialerOpenedForANumberShowsThatNumber()
    {
        // BaseActivity sends the user back to the splash screen while a critical permission is missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallsDialerActivity.class)
                .putExtra("com.galsavik.join.intent.extra.USERNAME", "5551234");
        CallsDialerActivity activity = Robolectric.buildActivity(CallsDialerActivity.class, intent).setup().get();

        // DialerFragment binds the keypad and fills the digits field from the intent's number.
        assertFalse(activity.isFinishing());
        TextView digits = activity.findViewById(R.id.iv_phone_number);
        assertEquals("5551234", digits.getText().toString());
        // Each key shows its digit over its letters.
        assertEquals("5", ((TextView) activity.findViewById(R.id.iv_key_five).findViewById(R.id.tv_key_number)).getText().toString());
        assertEquals("JKL", ((TextView) activity.findViewById(R.id.iv_key_five).findViewById(R.id.tv_key_letters)).getText().toString());
    }

    @Test
    // Its own sandbox (another instrumented package): the account it provisions stays in the app's singletons.
    @Config(instrumentedPackages = "com.calmetra.wmc.calls.ui.dialer.call")
    public void callButtonPlacesTheCallThenBringsBackTheLastNumber() throws Exception
    {
        ProvisionedUser.provision("8123456789");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        CallsDialerActivity activity = Robolectric.buildActivity(CallsDialerActivity.class,
                IntentCreator.DialerIntents.dialerWithUsername(RuntimeEnvironment.getApplication(), "+351912345678")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        activity.findViewById(R.id.tv_dialer_button_call).performClick();

        assertEquals("tel:+351912345678", CallsManager.getInstance().getLastCalledUri().toString());
        Intent callScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CallsActivity.class.getName(), callScreen.getComponent().getClassName());
        // The call screen (its calling avatar pulses for good: frames run only as the clock is moved)
        // hangs up; while a call is on, the app sends the user back to its screen.
        ShadowChoreographer.setPaused(true);
        ActivityController<CallsActivity> calling = Robolectric.buildActivity(CallsActivity.class, callScreen).setup();
        ProvisionedUser.settle();
        calling.get().findViewById(R.id.iv_reject_outgoing_call).performClick();
        ProvisionedUser.settle();
        calling.pause().stop().destroy();
        ShadowChoreographer.setPaused(false);

        // Back on a dialer with no number, the call button brings back the number last called.
        CallsDialerActivity empty = Robolectric.buildActivity(CallsDialerActivity.class,
                IntentCreator.DialerIntents.dialerWithFabLocation(RuntimeEnvironment.getApplication(), new int[]{300, 400})).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        empty.findViewById(R.id.tv_dialer_button_call).performClick();
        assertEquals("+351912345678", ((TextView) empty.findViewById(R.id.iv_phone_number)).getText().toString());
    }
}
