package com.calmetra.wmc.notifications.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.provisioning.ProvisioningUtils;
import com.calmetra.wmc.provisioning.ui.AcsProvisioningOptionsActivity;
import com.calmetra.wmc.provisioning.ui.RjilAcsAuthComercialRegisteringScreenActivity;
import com.calmetra.wmc.provisioning.ui.extension.ExtensionRegisteringScreenActivity;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.AccountLoginManager;
import unnamed.UiLog;

/**
 * Trampoline opened from a notification. Every branch of onCreate ends in finish(), so this
 * activity never stays on screen. It only decides which screen, if any, to start.
 */
public class NotificationActivity extends Activity {

    private static final String TAG = "NotificationActivity";

    /**
     * Checks run in order and the first match wins. A registration time above zero on either the
     * default or the extension account counts as registered.
     */
    private void routeAfterRegistration() {
        if (PreferencesProvider.getDefaultPreferences().getRegistrationTime() > 0 || PreferencesProvider.getExtPreferences().getRegistrationTime() > 0) {
            startActivity(IntentCreator.HomeIntents.goHome(NotificationActivity.this));
        } else if (AccountLoginManager.getLoginMode() != 1) {
            // Navigate to splash, in case the user is not registered.
            startActivity(IntentCreator.HomeIntents.splash(NotificationActivity.this));
        } else if ((BaseActivity.getCurrentActivity() instanceof RjilAcsAuthComercialRegisteringScreenActivity) ||
                (BaseActivity.getCurrentActivity() instanceof ExtensionRegisteringScreenActivity)) {
            // A registering screen is already shown, so only this activity is closed.
        } else if (AccountLoginManager.getDefaultManager().isProvisioningOngoing()) {
            // Resume registration on default account.
            startActivity(IntentCreator.ProvisioningIntents.resumeRegistering(NotificationActivity.this, PreferencesProvider.getDefaultPreferences().getProvisioningMode()));
        } else if (AccountLoginManager.getPrimaryManager().isRegistering()) {
            // Resume registration on extension account.
            startActivity(IntentCreator.ProvisioningIntents.ExtensionIntents.extensionRegisteringScreen(NotificationActivity.this));
        } else {
            // Navigate to splash, in case the user is not registered.
            startActivity(IntentCreator.HomeIntents.splash(NotificationActivity.this));
        }
    }

    /**
     * If the provisioning options screen is already current, nothing is started and the
     * notification only closes this activity.
     */
    private void routeToProvisioning() {
        if (AccountLoginManager.getLoginMode() != 1) {
            // Navigate to splash, in case the user is not registered.
            startActivity(IntentCreator.HomeIntents.splash(NotificationActivity.this));
        } else if (!(BaseActivity.getCurrentActivity() instanceof AcsProvisioningOptionsActivity)) {
            ActivityLauncher.openWithoutAnimation(NotificationActivity.this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String lastActivity = BaseActivity.getRunningActivityName();
        boolean isTaskRoot = isTaskRoot();
        // A notification without this extra is handled the same as action 2 and goes to the home
        // page.
        final int action = getIntent().getIntExtra("extra_register_notification_state", 2);
        UiLog.debug(TAG, "onCreate | lastActivityName=" + lastActivity + " | isTaskRoot=" + isTaskRoot + " | action=" + action);

        // When launched as the root of a new task, any remembered activity name belongs to a task
        // that is gone. Clearing it lets the routing below start a screen.
        if (isTaskRoot) {
            // Reset last activity, as since this is considered the first activity of the app
            BaseActivity.clearRunningActivityName();
            lastActivity = null;
        }

        switch (action) {
            case 1:
                // Route to the registration flow, only if there is no activity running
                if (TextUtils.isEmpty(lastActivity)) {
                    // Skipped when another activity is running, so the notification does not push
                    // a registration screen over it.
                    routeAfterRegistration();
                }
                finish();
                break;
            case 0:
            case 2:
                // If an activity is already running (e.g. the attachment viewer), do nothing
                if (TextUtils.isEmpty(lastActivity)) {
                    // finish it and move to home-page, only if there is no activity running
                    startActivity(IntentCreator.HomeIntents.goHome(this));
                }
                finish();
                break;
            case 3:
                routeToProvisioning();
                finish();
                break;
            case 4:
                // Handles the configuration change with the flag set to true, then closes this
                // trampoline like the other actions.
                ProvisioningUtils.handleChangeConfiguration(this, true);
                finish();
                break;
            default:
                UiLog.warnMessage(TAG, "onCreate | Invalid notification action | action=" + action);
                finish();
                break;
        }
    }
}
