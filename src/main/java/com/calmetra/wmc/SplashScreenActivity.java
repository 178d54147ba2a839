/*
 * Drives the app's first screen. On resume it updates the spinner and status text, subscribes to
 * service state changes, and runs a chain of checks (permissions, device config, a pending GAE
 * login, login mode, service state). The checks send the user on to the launch screen or the login
 * screen, or start a login from here. Login and service-state callbacks are posted to the UI
 * thread and can redirect or finish the activity. The static deviceConfigReady flag is cleared
 * when device config is missing, a config listener then waits for the file, and its arrival sets
 * the flag and reruns the checks.
 */
package com.calmetra.wmc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galsavik.join.R;
import com.dortatra.wcl.ServiceManagerAPI;
import com.dortatra.wcl.ServiceManagerData;
import com.calmetra.wmc.components.MessageUtils;
import com.calmetra.wmc.config.ConfigurationCache;
import com.calmetra.wmc.config.DeviceConfigManager;
import com.calmetra.wmc.config.DeviceConfigManagerImpl;
import com.calmetra.wmc.config.DeviceConfigUtils;
import com.calmetra.wmc.control.ControlManager;
import com.calmetra.wmc.login.LoginManager;
import com.calmetra.wmc.login.LoginValues;
import com.calmetra.wmc.notifications.RegisterNotificationManager;
import com.calmetra.wmc.provisioning.LoginFlowManager;
import com.calmetra.wmc.threads.ThreadManager;
import com.calmetra.wmc.threads.ThreadTask;
import com.calmetra.wmc.utils.ActivityHelper;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.FileUtils;
import com.calmetra.wmc.utils.IntentFactory;
import com.calmetra.wmc.utils.JoynClientUtils;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferenceUtils;

import unnamed.UiLog;
import unnamed.LoginCallback;

/**
 * Application initial screen.
 */
public class SplashScreenActivity extends BaseActivity implements LoginCallback, ServiceManagerAPI.StateChangedEventCallback, DeviceConfigManagerImpl.ConfigListener {

    /* Device configuration available flag */
    private static boolean deviceConfigReady = true;

    /* Login in progress flag*/
    private boolean loginInProgress = false;

    /* Ignore root flag*/
    private boolean ignoreTaskRoot = false;

    /**
     * Set only in the constructor and only for the system user. Otherwise it stays null, so every
     * equality check against a mode below is false.
     */
    private LoginValues.LoginMode loginMode;

    /**
     * Default constructor
     */
    public SplashScreenActivity() {
        // Used as the log tag for every UiLog call in this class.
        activityName = "SplashScreenActivity"; //$NON-NLS-1$
        // Theme and login mode are resolved only for the system user; for any other user the
        // constructor leaves both at their defaults.
        if (WmcApplication.getInstance().isSystemUser()) {
            themeResId = AttributeManager.INSTANCE.getAttributeId(R.attr.applicationSplashTheme);
            loginMode = LoginManager.getLoginMode();
            UiLog.debug(activityName, "Login mode: " + loginMode);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set up the screen only when running as the system user.
        if (WmcApplication.getInstance().isSystemUser()) {
            // The spinner and status views that showSurveyPopUp looks up come from this layout.
            setContentView(R.layout.splash_screen_activity);

            if (DeviceUtils.isSetupRequired()) {
            }
            UiLog.debug(activityName, "onCreate. isFirstRun=" + PreferenceUtils.isFirstRun()); //$NON-NLS-1$
            // Cleared after logging, so the log shows the value from before this launch and later
            // creations report false.
            PreferenceUtils.setFirstRun(false);

            Intent intent = getIntent();
            // The extra is read on every creation, including recreation from saved state,
            // so ignoreTaskRoot keeps the value the screen was launched with.
            if (intent != null) {
                // Defaults to false when the extra is absent, so only a launch that sets it lets a
                // non-root instance log in.
                ignoreTaskRoot = intent.getBooleanExtra("intent.extra.EXTRA_IGNORE_ROOT", false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Order matters: notifications are refreshed and the status UI is set before resumeChecks,
        // which may start another screen and finish this one.
        RegisterNotificationManager.getInstance().refresh();

        showSurveyPopUp();

        resumeChecks();
    }

    @Override
    protected void resumeChecks() {
        super.resumeChecks();

        if (DeviceUtils.isSetupRequired()) {
        }

        // Subscribed before the checks so that a state change during login reaches onStateChanged;
        // onPause removes the subscription.
        ServiceManagerAPI.subscribeStateChangedEvent(this);

        // A true result means the checks already redirected the user or must keep them waiting.
        // Only on false does this method go on to register for config and possibly log in.
        if (!showRatePopUp()) {

            if (!deviceConfigReady) {
                // Registered only after an earlier check found config missing;
                // onConfigStateChanged reruns these checks once the config file exists.
                DeviceConfigManager.getInstance().addListener(this);
            }

            // Only the commercial auth flow starts a login from this screen; the other modes rely
            // on the redirects in showRatePopUp.
            if (loginMode == LoginValues.LoginMode.RJIL_AUTH_FLOW_COMERCIAL) {
                // Only the root task instance starts the login, to avoid duplicated requests.
                loginInProgress = true;
                boolean isTaskRoot = isTaskRoot();
                UiLog.info(activityName, "is task root: " + isTaskRoot + " | ignore: " + ignoreTaskRoot); //$NON-NLS-1$
                // The extra lets a non-root instance log in anyway; otherwise a non-root instance
                // finishes without logging in.
                if (ignoreTaskRoot || isTaskRoot) {
                    // check if device config is present
                    if (DeviceConfigUtils.isDeviceConfigMissing()) {
                        UiLog.warnMessage(activityName, "Device config not found. Skip current login request");
                        loginInProgress = false;
                        // The flag is cleared here, but no listener is added until the next
                        // resumeChecks call reaches the registration above.
                        deviceConfigReady = false;
                    } else {
                        // This activity is passed as both context and callback, so results return
                        // through startWifiProvisioning and onLoginFailed.
                        LoginManager.getInstance().login(this,this);
                    }
                } else {
                    UiLog.info(activityName, "task is not root, skip duplicated login initialization"); //$NON-NLS-1$
                    finish();
                }
            }

        }

    }

    private void showSurveyPopUp() {
        // Refresh UI message according to status of permissions
        boolean pemLogin = PermissionUtils.hasMissingPermissions(this);
        // Missing permissions take priority over missing config. For example, with both missing,
        // the spinner and status are hidden; with only config missing, both show the configuring
        // text.
        boolean configMissing = DeviceConfigUtils.isDeviceConfigMissing();
        if (pemLogin) {
            findViewById(R.id.pb_spinner).setVisibility(View.GONE);
            TextView status = (TextView) findViewById(R.id.tv_reg_state);
            status.setVisibility(View.GONE);
            status.setText(R.string.splash_app_status);
        } else if (configMissing) {
            findViewById(R.id.pb_spinner).setVisibility(View.VISIBLE);
            TextView status = (TextView) findViewById(R.id.tv_reg_state);
            status.setVisibility(View.VISIBLE);
            status.setText(R.string.configuring);
        } else {
            findViewById(R.id.pb_spinner).setVisibility(View.VISIBLE);
            TextView status = (TextView) findViewById(R.id.tv_reg_state);
            status.setVisibility(View.VISIBLE);
            status.setText(R.string.splash_app_status);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        ServiceManagerAPI.unsubscribeStateChangedEvent(this);
        DeviceConfigManager.getInstance().removeListener(this);
    }

    @Override
    protected void onStart() {
        com.google.android.gms.analytics.g tracker = ((WmcApplication) getApplication()).getAnalyticsTracker();
        if (tracker != null) {
            tracker.b(true);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        com.google.android.gms.analytics.g tracker = ((WmcApplication) getApplication()).getAnalyticsTracker();
        if (tracker != null) {
            tracker.b(false);
        }
    }

    /**
     * Checks permissions, device config and service state before login and
     * redirects to the next screen where possible.
     * 
     * @return false if the login still has to be started from this screen
     */
    private boolean showRatePopUp() {
        // Starts true; false tells resumeChecks to go on with its own login step.
        boolean handled = true;

        boolean pemLogin = PermissionUtils.hasMissingPermissions(WmcApplication.getContext());
        if (pemLogin) {
            UiLog.warnMessage(activityName, "Required permissions are not granted. The user will be kept on this screen");
            // Returns true so resumeChecks starts no login while permissions are missing.
            LoginManager.getInstance().setPermissionsMissing(true);
            loginInProgress = false;
            return handled;
        }
        LoginManager.getInstance().setPermissionsMissing(false);
        // check if device config is present
        if (DeviceConfigUtils.isDeviceConfigMissing()) {
            UiLog.warnMessage(activityName, "Device config not found. Skip current login request");
            deviceConfigReady = false;
            // Returns false with deviceConfigReady now false. resumeChecks then registers the
            // config listener, and in commercial mode it finds config missing again and skips the
            // login.
            handled = false;
            return handled;
        }
        boolean continueGaeLogin = JoynClientUtils.shouldContinueGaeLogin();
        if (continueGaeLogin) {
            // continueGaeLogin is true in this branch, so the pending flag is stored as false
            // before the login continues. The method then returns true.
            PreferenceUtils.setGaeLoginPending(!continueGaeLogin);
            // try to login into joyn service
            JoynClientUtils.continueGaeLogin(this, true);
        } else {
            ServiceManagerData.State state = ServiceManagerAPI.getState();
            UiLog.debug(activityName, "check redirection, current comlib state: " + state); //$NON-NLS-1$

            if (loginMode == LoginValues.LoginMode.RJIL_AUTH_FLOW_COMERCIAL) {
                // A stored timestamp above zero sends the user on. Otherwise the result equals
                // loginInProgress: on the first pass it is false, so resumeChecks starts the
                // login. While that login runs, later passes return true and no second request is
                // made.
                if (PreferenceUtils.getLoginTimestamp() > 0) {
                    // Directly navigate to the next screen.
                    navigateToNextScreen();
                } else {
                    handled = loginInProgress;
                }
            } else {
                // A disabled master switch forwards the user in every non-commercial mode, before
                // terms or control are checked.
                if (state == ServiceManagerData.State.STATE_DISABLED_MASTERSWITCH) {
                    navigateToNextScreen();
                } else {
                    boolean controlEnabled = ControlManager.getInstance().isControlEnabled();
                    // loginMode is not the commercial flow in this branch. The call therefore
                    // returns false for MANUAL and EMBEDDED, and the checks below run.
                    if (!sendPendingStatusNotifications()) {
                        if (PreferenceUtils.isTermsAccepted(this)) {
                            navigateToNextScreen();
                            return handled;
                        } else if (controlEnabled) {
                            navigateToNextScreen();
                            return handled;
                        } else if (handleServiceState(state, null)) {
                            // The user was redirected according to the service state
                            return handled;
                        }

                    }
                    // The previous conditions were not satisfied.
                    // Start login flow.
                    if (LoginFlowManager.getCurrentFlow() != null) {
                        // If a current login flow exists, the user is handed to the login screen;
                        // otherwise false is returned and resumeChecks continues.
                        Context context = WmcApplication.getContext();
                        startActivity(IntentFactory.ProvisioningIntents.getLoginIntent(context));
                        finish();
                    } else {
                        // resumeChecks only starts a login in commercial mode, which never reaches
                        // this branch, so the user stays on this screen until a callback redirects
                        // them.
                        handled = false;
                    }
                }
            }

        }
        return handled;
    }

    /**
     * Returns true for the commercial auth flow login mode. False otherwise.
     * 
     * @return boolean
     */
    private boolean sendPendingStatusNotifications() {
        boolean ret = false;
        // Uses the field read in the constructor; unknown modes are logged and treated like
        // MANUAL.
        switch (loginMode) {
        case RJIL_AUTH_FLOW_COMERCIAL:
            ret = true;
            break;
        case MANUAL:
        case RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED:
            break;
        default:
            UiLog.warnMessage(activityName, "invalid login mode: " + loginMode);
            break;
        }

        return ret;
    }

    /**
     * Opens the next screen without animation and finishes this one.
     */
    private void navigateToNextScreen() {
        // Navigate to the proper activity only if it is not finishing.
        if (!isFinishing()) {

            // Launch state is recorded before the intent is built, so the factory sees the updated
            // state.
            PreferenceUtils.updateLaunchState(this);

            Intent intent = IntentFactory.AppIconProvider.getLaunchIntent(this);
            // setFlags replaces any flags the factory put on the intent, leaving only
            // NO_ANIMATION.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);

            // Remove the transition animation
            overridePendingTransition(0, 0);

            // Finishing removes the splash screen from the back stack. The isFinishing guard makes
            // repeated calls (for example, from checks and callbacks together) start only one
            // screen.
            finish();
        }
    }

    /**
     * Handles the provisioning action received as parameter.
     * 
     * @param provisioningAction int
     */
    @Override
    public void startWifiProvisioning(final int provisioningAction) {

        UiLog.debug(activityName, "startWifiProvisioning. provisioningAction=" + provisioningAction);

        // Update the UI components only if this activity is not finishing
        if (!isFinishing()) {
            // The callback may arrive off the main thread, so the toast and the activity start are
            // posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (provisioningAction) {
                    // For action 1001, only the commercial flow reacts: it shows the toast, opens
                    // provisioning without the flag, and finishes. The other modes ignore it.
                    case 1001: {
                        // Reads the mode again from LoginManager instead of using the field
                        // captured at construction; the local shadows the field.
                        LoginValues.LoginMode loginMode = LoginManager.getLoginMode();

                        switch (loginMode) {
                        case RJIL_AUTH_FLOW_COMERCIAL:
                            Toast.makeText(SplashScreenActivity.this, R.string.login_trial_id_msisdn_invalid, Toast.LENGTH_SHORT).show();
                            startActivity(IntentFactory.ProvisioningIntents.getProvisioningIntent(SplashScreenActivity.this, false));
                            ActivityHelper.finishActivity(SplashScreenActivity.this);
                            break;
                        case MANUAL:
                        case RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED:
                            // nothing to do
                            break;
                        default:
                            UiLog.warnMessage(activityName, "invalid login mode: " + loginMode);
                            break;
                        }
                        break;
                    }
                    // Action 1002 moves to the login screen only when a current login flow exists;
                    // otherwise this screen stays.
                    case 1002:
                        if (LoginFlowManager.getCurrentFlow() != null) {
                            Context context = getApplicationContext();
                            startActivity(IntentFactory.ProvisioningIntents.getLoginIntent(context));
                            finish();
                        }
                        break;
                    default:
                        UiLog.warnMessage(activityName, "invalid provisioning action: " + provisioningAction);
                        break;
                    }
                }
            });
        }
    }

    // ////////////////////////////////////////////////////////////////////////////
    // Service provider callbacks
    // ////////////////////////////////////////////////////////////////////////////

    @Override
    public void onStateChanged(final ServiceManagerData.State state, final ServiceManagerData.Reason reason) {
        // Update the UI components only if this activity is not finishing
        if (!isFinishing()) {
            // Posted to the UI thread because handleServiceState may start an activity; its result
            // is ignored here.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleServiceState(state, reason);
                }
            });
        }
    }

    /**
     * Redirects the user to the next screen if the service is in the STATE_ENABLED
     * state, or, for the embedded login mode, if the service is disabled, not
     * whitelisted, without active SIM or in a config error.
     * 
     * @param state State
     * @param reason Reason
     * @return true in case the user was redirected. false otherwise.
     */
    private boolean handleServiceState(final ServiceManagerData.State state, ServiceManagerData.Reason reason) {
        // Starts true, and each state that does not navigate sets it false. Example:
        // STATE_ERROR_CONFIG in MANUAL mode returns false, while in EMBEDDED mode it navigates and
        // returns true.
        boolean redirected = true;
        switch (state) {
        case STATE_ENABLED:
            navigateToNextScreen();
            break;
        case STATE_NOT_WHITELISTED:
        case STATE_NO_ACTIVE_SIM:
        // Reached through onStateChanged; showRatePopUp handles the master switch before it calls
        // this method.
        case STATE_DISABLED_MASTERSWITCH:
        case STATE_DISABLED_CONFIG:
        case STATE_DISABLED_IPC:
        case STATE_ERROR_CONFIG:
            if (loginMode == LoginValues.LoginMode.RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED) {
                navigateToNextScreen();
            } else {
                redirected = false;
            }
            break;
        case STATE_NOT_INITIALIZED:
        case STATE_INITIALIZING:
        case STATE_CONFIGURING:
        case STATE_CONFIGURED:
        case STATE_ERROR_INIT:
            redirected = false;
            break;
        // States not listed are logged and treated as not redirected.
        default:
            redirected = false;
            UiLog.warnMessage(activityName, "invalid session state"); //$NON-NLS-1$
            break;
        }
        return redirected;
    }

    /**
     * Displays a feedback message.
     * 
     * @param responseCode int
     * @param response String
     */
    @Override
    public void onLoginFailed(final int responseCode, final String response) {
        // Update the UI components only if this activity is not finishing
        if (!isFinishing()) {
            // Logged before the check on the UI thread, so the failure is recorded even if nothing
            // is shown.
            UiLog.warnMessage(activityName, "onLoginFailed. responseCode=" + responseCode + "; response=" + response);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each known negative code shows its message on the content view and then
                    // finishes the screen; any other code leaves the screen as is.
                    switch (responseCode) {
                    case -4:
                        MessageUtils.showMessage(findViewById(android.R.id.content), R.string.dialog_configuration_message);
                        finish();
                        break;
                    case -3:
                    case -1:
                        MessageUtils.showMessage(findViewById(android.R.id.content), R.string.dialog_provisioning_unable_register_title);
                        finish();
                        break;

                    case -2:
                        MessageUtils.showMessage(findViewById(android.R.id.content), R.string.registration_cancelled_by_user);
                        finish();
                        break;
                    default:
                        break;
                    }
                }
            });
        }
    }

    @Override
    public void onConfigFetchStarted() {
        // Only logged; the real work waits for onConfigStateChanged.
        UiLog.debug(activityName, "on device cfg fetch started");
    }

    @Override
    public void onConfigStateChanged(boolean success) {
        UiLog.debug(activityName, "on device cfg fetch completed, success: " + success);
        // Acts only if the config file now exists and an earlier check cleared the flag. Repeated
        // notifications after recovery, or a failed fetch, do nothing.
        if (FileUtils.exists(ConfigurationCache.INSTANCE.getDeviceConfigPath()) && !deviceConfigReady) {
            // The listener removal is queued as a ThreadManager task instead of running inside
            // this callback.
            ThreadManager.getInstance().execute(new ThreadTask() {
                @Override
                public void run() {
                    DeviceConfigManager.getInstance().removeListener(SplashScreenActivity.this);
                }
            });
            // Set before resumeChecks so that it neither registers the listener again nor skips
            // the login for missing config.
            deviceConfigReady = true;
            resumeChecks();
            // In commercial mode the status UI is left as it is; the other modes refresh it now
            // that config is present.
            if(loginMode != LoginValues.LoginMode.RJIL_AUTH_FLOW_COMERCIAL){
                showSurveyPopUp();
            }
        }
    }
}
