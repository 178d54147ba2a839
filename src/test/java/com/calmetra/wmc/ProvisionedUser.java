package com.calmetra.wmc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.calmetra.wmc.accounts.Account2;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.application.ui.SplashScreenActivity;
import com.calmetra.wmc.config.DeviceConfigServer;
import com.calmetra.wmc.provisioning.ProvisioningActivity;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.IntentFactory;
import com.calmetra.wmc.utils.PermissionUtils;
import com.galsavik.join.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;

import unnamed.DialogManager;

/**
 * A new user's start up to Home, as job 1 (SplashScreenActivityTest) runs it: the critical
 * permissions granted, the launcher, the device configuration server's answer, the number step (the number typed, Continue, YES), then the
 * provisioning server's answer (not rebuilt): each account's configuration and the app's own
 * reload broadcast.
 */
public final class ProvisionedUser
{
    private ProvisionedUser()
    {
    }

    /** Provisions the user for the number typed after the +91 shown. */
    public static void provision(String number) throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionUtils.criticalPermissions);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The device configuration server answers: the login waits for this first device configuration.
        DeviceConfigServer.answer(app);

        ProvisioningActivity provisioning = Robolectric.buildActivity(ProvisioningActivity.class,
                IntentFactory.ProvisioningIntents.getProvisioningIntent(app)).setup().get();
        ((EditText) provisioning.findViewById(R.id.et_number)).setText(number);
        provisioning.findViewById(R.id.tv_proceed).performClick();
        ArrayList<View> yes = new ArrayList<>();
        for (int i = 0; i < 100 && yes.isEmpty(); i++) {
            settle();
            BaseFragment dialog = DialogManager.get().getDialogById("Verifying provisioning");
            if (dialog != null && dialog.getDialog() != null) {
                dialog.getDialog().getWindow().getDecorView().findViewsWithText(yes,
                        provisioning.getString(R.string.dialog_yes), View.FIND_VIEWS_WITH_TEXT);
            }
        }
        yes.get(0).performClick();

        for (Account2 account : AccountManager.getInstance().getAccounts()) {
            assertTrue(new File(account.getConfigPath()).createNewFile());
        }
        app.sendBroadcast(IntentCreator.ConfigurationIntents.settingsUpdateConfig());
        for (int i = 0; i < 200 && !provisioning.isFinishing(); i++) {
            settle();
        }
        assertTrue(provisioning.isFinishing());
        shadowOf(app).clearNextStartedActivities();
    }

    /** Gives the app's executors and the engine's looper real time, then runs the main looper. */
    public static void settle() throws InterruptedException
    {
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
    }
}
