// Job 2: provisioning and login (ProvisioningActivity, the phone number step; the notification of the engine's OTP request opens the OTP step)
package com.calmetra.wmc.provisioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.ProvisionedUser;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.provisioning.ui.RjilAcsAuthComercialMainScreenActivity;
import com.calmetra.wmc.provisioning.ui.RjilAcsAuthComercialProvisioningOtpActivity;
import com.calmetra.wmc.utils.PermissionUtils;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.UserInputInterface;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.galsavik.join.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.DialogManager;

@RunWith(RobolectricTestRunner.class)
public class ProvisioningActivityTest
{
    @Test
    public void phoneStepShowsTheCountryCodeAndEnablesProceedOnceANumberIsTyped()
    {
        ProvisioningActivity activity = Robolectric.buildActivity(ProvisioningActivity.class).setup().get();

        // No loaded account: the fallback country code is shown.
        assertEquals("+91", ((TextView) activity.findViewById(R.id.tv_country_code)).getText().toString());

        TextView proceed = activity.findViewById(R.id.tv_proceed);
        EditText number = activity.findViewById(R.id.et_number);
        number.setText("9876543210");
        assertTrue(proceed.isEnabled());
        number.setText("");
        assertFalse(proceed.isEnabled());
    }

    @Test
    public void theNumberStepOpensEmptyWhenTheEngineAsksAgainForANumberNotYetGiven()
    {
        // The engine's second request for the number (a retry) comes before any number is stored.
        COMLibApp.getUserInput().requestMSISDN(null, 2);
        ProvisioningActivity activity = Robolectric.buildActivity(ProvisioningActivity.class).setup().get();

        assertEquals("", ((EditText) activity.findViewById(R.id.et_number)).getText().toString());
    }

    @Test
    public void comercialMainScreenListsTheLoginOptionsWithTheManualManager()
    {
        // Login mode 1: AccountLoginManager.getDefaultManager() gives the ManualLoginManager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        RjilAcsAuthComercialMainScreenActivity activity = Robolectric.buildActivity(RjilAcsAuthComercialMainScreenActivity.class).setup().get();

        assertTrue(((RecyclerView) activity.findViewById(R.id.lv_options)).getAdapter().getItemCount() > 0);
    }

    @Test
    @Config(instrumentedPackages = "com.calmetra.wmc.provisioning.otp")
    public void theEnginesOtpRequestNotificationOpensTheOtpStepWhenTapped() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        ProvisionedUser.provision("8123456789");
        // The engine asks the account for a one-time password; the app posts its notification.
        COMLibApp.getUserInput().requestOTP(new UserInputInterface.OTPCallback(), 1);
        Notification otp = null;
        for (int i = 0; i < 200 && otp == null; i++) {
            ProvisionedUser.settle();
            for (Notification posted : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                if (app.getString(R.string.provisioning_joyn_password_text).equals(shadowOf(posted).getContentText())) {
                    otp = posted;
                }
            }
        }
        // The user taps it: the OTP step opens.
        otp.contentIntent.send();
        Intent opened = null;
        for (int i = 0; i < 200 && opened == null; i++) {
            ProvisionedUser.settle();
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(RjilAcsAuthComercialProvisioningOtpActivity.class.getName(), opened.getComponent().getClassName());

        // On the OTP step the engine asks the user to accept the terms, at an address nothing
        // answers, while Android reports the device's network up: Accept shows the terms error
        // dialog with Retry.
        Robolectric.buildActivity(RjilAcsAuthComercialProvisioningOtpActivity.class, opened).setup();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        for (int i = 0; i < 100 && !PlatformService.getInstance().network().isIPNetworkConnected(); i++) {
            ProvisionedUser.settle();
        }
        COMLibApp.getUserInput().showTerms(new UserInputInterface.TermsCallback(), "Terms", "Terms and conditions",
                true, false, 1, "http://127.0.0.1:1/terms");
        ProvisionedUser.tapDialogButton("terms_and_conditions_tag", app.getString(R.string.dialog_accept));
        BaseFragment termsError = null;
        for (int i = 0; i < 200 && (termsError == null || termsError.getDialog() == null); i++) {
            ProvisionedUser.settle();
            termsError = DialogManager.get().getDialogById("terms_and_conditions_error_tag");
        }
        assertTrue(termsError != null && termsError.getDialog() != null);
        assertFalse(ProvisionedUser.waitForText(termsError.getDialog().getWindow().getDecorView(),
                app.getString(R.string.dialog_retry), 1).isEmpty());
    }
}
