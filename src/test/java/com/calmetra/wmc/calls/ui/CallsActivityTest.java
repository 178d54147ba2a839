// Job 17: voice and video calls (the call screen that the incoming-call intent opens; an incoming call's screen stays, shows the caller, and its answer, reject and hang-up reach the engine; the cellular call intercept lets the app's own call through once and runs its checks on the dialer's next call to a valid number)
package com.calmetra.wmc.calls.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.util.Range;
import android.util.Size;
import android.media.AudioManager;
import android.os.Looper;

import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.ProvisionedUser;
import com.calmetra.wmc.calls.callintercept.CSCallReceiver;
import com.calmetra.wmc.uri.UriManager;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.ShadowCallAPI;
import com.galsavik.join.R;
import com.calmetra.wmc.utils.IntentCreator;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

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
    // Its own sandbox (another instrumented package): the account it provisions stays in the app's singletons.
    @Config(instrumentedPackages = "com.calmetra.wmc.calls.ui.incoming")
    public void anIncomingCallsScreenStaysAndItsSwipesReachTheEngine() throws Exception
    {
        ProvisionedUser.provision("8123456789");
        // The phone has a front camera that the app may use.
        Application app = RuntimeEnvironment.getApplication();
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics cameraShadow = shadowOf(camera);
        cameraShadow.set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_FRONT);
        cameraShadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
        cameraShadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(640, 480)).build());
        cameraShadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[] {new Range<>(15, 30)});
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("1", camera);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // The ringing avatar pulses for good: frames run only as the clock is moved.
        ShadowChoreographer.setPaused(true);
        Account account = AccountManager.getInstance().getActiveAccount();
        ShadowCallAPI engine = Shadow.extract(account.getCallApi());
        URI caller = UriManager.getInstance().makeUriForAccount(account, "+919876543210");

        // The engine reports the incoming call; the app opens its call screen, which stays.
        CallsActivity activity = ringAndOpen(engine, caller, account);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The caller is not a contact: the screen shows the number.
        TextView number = activity.findViewById(R.id.tv_caller_phonenumber);
        assertEquals(View.VISIBLE, number.getVisibility());
        assertEquals("+919876543210", number.getText().toString().replaceAll("[^+0-9]", ""));

        // Swiping the reject button up rejects the call in the engine.
        ProvisionedUser.swipeUp(activity.findViewById(R.id.iv_reject_call));
        ProvisionedUser.settle();
        assertEquals(Call.State.STATE_DISCONNECTED, engine.getState(caller));

        // It rings again: swiping answer up answers it.
        activity = ringAndOpen(engine, caller, account);
        ProvisionedUser.swipeUp(activity.findViewById(R.id.iv_answer_call_voice));
        ProvisionedUser.settle();
        assertEquals(Call.State.STATE_CONNECTED, engine.getState(caller));

        // A tap on the hang-up button ends the call in the engine.
        View hangUp = activity.findViewById(R.id.iv_call_terminate);
        assertTrue(hangUp.isShown() && hangUp.isEnabled());
        hangUp.performClick();
        ProvisionedUser.settle();
        assertEquals(Call.State.STATE_DISCONNECTED, engine.getState(caller));
    }

    private static CallsActivity ringAndOpen(ShadowCallAPI engine, URI caller, Account account) throws Exception
    {
        engine.receiveCall(caller, account.getAccountId());
        ProvisionedUser.settle();
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CallsActivity.class.getName(), screen.getComponent().getClassName());
        CallsActivity activity = Robolectric.buildActivity(CallsActivity.class, screen).setup().get();
        ProvisionedUser.settle();
        return activity;
    }

    @Test
    @Config(instrumentedPackages = "com.calmetra.wmc.calls.callintercept")
    public void theAppsOwnCellularCallPassesTheInterceptOnce() throws Exception
    {
        // The phone is on Wi-Fi.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ProvisionedUser.provision("8123456789");
        // A fresh install intercepts; the app's own cellular call clears that for the one call it places.
        assertTrue(PreferencesProvider.getDefaultPreferences().isInterceptNextCall());
        IntentCreator.CallIntents.callNumber("+351912345678");
        assertFalse(PreferencesProvider.getDefaultPreferences().isInterceptNextCall());

        new CSCallReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "+351912345678"));

        assertTrue(PreferencesProvider.getDefaultPreferences().isInterceptNextCall());

        // The phone dialer's next call, to a valid number, goes through the receiver's checks: the first cellular call is recorded.
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(
                new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "+351912345678"), null);
        ProvisionedUser.settle();
        assertTrue(PreferencesProvider.getDefaultPreferences().isFirstCsCallDetected());
    }
}
