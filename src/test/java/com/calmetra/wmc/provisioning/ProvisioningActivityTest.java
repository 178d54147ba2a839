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
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.ProvisionedUser;
import com.calmetra.wmc.provisioning.ui.RjilAcsAuthComercialMainScreenActivity;
import com.calmetra.wmc.provisioning.ui.RjilAcsAuthComercialProvisioningOtpActivity;
import com.calmetra.wmc.utils.PermissionUtils;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.UserInputInterface;
import com.galsavik.join.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
    }
}
