package com.calmetra.wmc.application.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.calmetra.wmc.accounts.Account2;
import com.calmetra.wmc.accounts.AccountManager;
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
 * The README's start for a new user, as job 1 (SplashScreenActivityTest) walks it: the launcher with
 * the critical permissions granted, the number step (+91 8123456789, Continue, YES), then the
 * provisioning server's answer (each account's configuration file and the app's reload broadcast),
 * until the number step goes home.
 */
public final class ProvisionedStart
{
    private ProvisionedStart()
    {
    }

    public static void provision() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionUtils.criticalPermissions);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        ProvisioningActivity provisioning = Robolectric.buildActivity(ProvisioningActivity.class,
                IntentFactory.ProvisioningIntents.getProvisioningIntent(app)).setup().get();
        ((EditText) provisioning.findViewById(R.id.et_number)).setText("8123456789");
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

    /** The app's own executors get real time, then the main looper runs what they posted. */
    public static void settle() throws InterruptedException
    {
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
    }
}
