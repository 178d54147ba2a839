/*
 * Provides the shared lifecycle behaviour that every screen extending it inherits. On create it
 * turns away non-system users, applies theme, locale and task colour, and records each
 * permission's grant state; on resume it compares those grants with the live ones, redirects when
 * device config or critical permissions are missing, and then runs login-mode-specific
 * provisioning, pop-ups, pending dialogs and notifications. The static foregroundActivity and
 * runningActivityName are shared by all instances, so other code can ask which screen is in front
 * or was last created. In the two commercial login modes, resume registers this activity as a SIM
 * and MiFi listener and pause removes it, so those calls stay paired. Key-up events go to the
 * toolbar overflow menu for MENU first, then to per-key handlers kept in a concurrent map.
 */
package com.calmetra.wmc;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.galsavik.join.R;
import com.dortatra.wcl.AppEventsHandler;
import com.dortatra.wcl.ServiceManagerAPI;
import com.dortatra.wcl.ui.ActivityHook;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.enriched.ui.EnrichedCallActivity;
import com.calmetra.wmc.chats.ChatManager;
import com.calmetra.wmc.components.MessageUtils;
import com.calmetra.wmc.components.fab.CustomFabContainer;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.config.DeviceConfigUtils;
import com.calmetra.wmc.contacts.ContactsConfigurationHelper;
import com.calmetra.wmc.control.ControlManager;
import com.calmetra.wmc.customkeyboard.CustomKeyboardActivity;
import com.calmetra.wmc.dialogs.CustomDialogMenuButton;
import com.calmetra.wmc.dialogs.DialogButtonListener;
import com.calmetra.wmc.dialogs.DialogManager;
import com.calmetra.wmc.dialogs.DialogParams;
import com.calmetra.wmc.login.LoginManager;
import com.calmetra.wmc.login.LoginValues;
import com.calmetra.wmc.locale.LocaleUtils;
import com.calmetra.wmc.modules.ModuleManager;
import com.calmetra.wmc.notifications.BaseNotification;
import com.calmetra.wmc.notifications.RegisterNotificationManager;
import com.calmetra.wmc.notifications.StatusNotificationManager;
import com.calmetra.wmc.provisioning.ProvisioningHelper;
import com.calmetra.wmc.provisioning.ProvisioningLoginACSActivity;
import com.calmetra.wmc.provisioning.RjilAcsAuthComercialLoginManagerImpl;
import com.calmetra.wmc.report.ui.RateReportPopUp;
import com.calmetra.wmc.settings.ui.SettingsExternalActivity;
import com.calmetra.wmc.survey.SurveyNotifier;
import com.calmetra.wmc.themes.ThemesManager;
import com.calmetra.wmc.upgradesystem.AppUpgradeManager;
import com.calmetra.wmc.utils.ActivityHelper;
import com.calmetra.wmc.utils.ColorUtils;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.FileUtils;
import com.calmetra.wmc.utils.IntentFactory;
import com.calmetra.wmc.utils.JoynClientUtils;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferenceUtils;
import com.calmetra.wmc.welcomewizard.WelcomeWizardActivity;
import com.calmetra.wmc.whatsnew.WhatsNewActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ActivityMarker;
import unnamed.HardSimAvailableListener;
import unnamed.UiLog;
import unnamed.MifiInfoCallback;

/**
 * <h1>BaseActivity</h1>
 * <p/>
 * Base Activity for the app.
 * <p/>
 * This class is also responsible for ensuring that pending Fragment
 * transactions are not executed again while they are already being executed.
 */
@ActivityMarker
public abstract class BaseActivity extends CustomKeyboardActivity implements HardSimAvailableListener, MifiInfoCallback, ActivityCallbacks {

    /**
     * Bundle key under which permissionsState is written in onSaveInstanceState and read back in
     * onCreate; both sides must use the same key or the restored map is lost.
     */
    private static final String PERMISSIONS_STATE_KEY = "last_permissions_state";

    /**
     * Static, so one value covers all subclasses; set to the current instance in onCreate,
     * onStart, onNewIntent, onActivityResult and resumeChecks, and set to null in onPause, so
     * getForegroundActivity returns null in the gap between one screen pausing and the next
     * starting.
     */
    private static BaseActivity foregroundActivity = null;

    /** Static name of the last activity that was on front */
    private static String runningActivityName = null;

    /** Last known state of each permission */
    private HashMap<String, Boolean> permissionsState = new HashMap<>();

    /**
     * Only written inside the transitionLock block; because Java monitors are reentrant, a nested
     * call on the same thread still enters the lock, sees true and returns instead of running the
     * pending transactions a second time.
     */
    private static volatile boolean executingPendingTransitions;
    /**
     * A static monitor, so the guard spans every BaseActivity instance rather than one screen.
     */
    private static final Object transitionLock = new Object();

    /** Handlers for key up events, by key code */
    private ConcurrentHashMap<Integer, KeyHandler> keyHandlers = new ConcurrentHashMap<>();

    /** Activity TAG */
    protected String activityName = "BaseActivity";

    /** Theme to apply */
    protected int themeResId = 0;

    /**
     * If the app is not running as the expected user, InvalidUserActivity is
     * shown and this activity is finished.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the user check, so even an activity that finishes at once is briefly recorded
        // as foreground.
        foregroundActivity = this;
        // For a non-system user the rest of the setup is skipped, permissionsState stays empty,
        // and the activity hands over to InvalidUserActivity; overridePendingTransition(0, 0)
        // follows both startActivity and finish so neither the opening nor the closing animates.
        if (!WmcApplication.getInstance().isSystemUser()) {
            Intent intent = new Intent(WmcApplication.getContext(), InvalidUserActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
            overridePendingTransition(0, 0);
        } else {
            UiLog.info(activityName, "onCreate");
            // A subclass that assigns themeResId before calling super.onCreate gets that fixed
            // theme; the default 0 defers to ThemesManager.
            PreferenceUtils.setAppStarted(true);
            if (themeResId != 0) {
                setTheme(themeResId);
            } else {
                ThemesManager.getInstance().applyTheme(this);
            }
            if (DeviceUtils.isTablet()) {
            }

            // The service is started only when ControlManager is enabled; terminateActivityService
            // stops it again.
            if (ControlManager.getInstance().isEnabled()) {
                startService(new Intent(getApplicationContext(), JoynService.class));
            }

            // A restored map replaces the empty initial one; on a fresh create each permission in
            // PermissionUtils.PERMISSIONS is checked on its own, so the map holds one entry per
            // permission, which resumeChecks reads back for every permission.
            if (savedInstanceState != null) {
                permissionsState = (HashMap<String, Boolean>) savedInstanceState.getSerializable(PERMISSIONS_STATE_KEY);
            } else {
                boolean state;
                for (String permission : PermissionUtils.PERMISSIONS) {
                    state = PermissionUtils.hasPermissions(this, new String[]{permission});
                    permissionsState.put(permission, state);
                }
            }

            // Ensure language configs are set
            LocaleUtils.applyLocale(this);

            // Enable the Activity hooks
            ActivityHook.enableEvents();

            // On API 21 and later the recents entry is tinted: colorPrimaryDark is resolved to a
            // resource id, then to a colour value, and passed with no label or icon.
            if (ColorUtils.isSdkAtLeast(21)) {
                int c;
                c = AttributeManager.INSTANCE.getAttributeId(R.attr.colorPrimaryDark);
                c = ColorUtils.getColor(c);
                ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(null, null, c);
                setTaskDescription(taskDescription);
            }

            // Cancelable dialogs are dismissed only when a screen with a different activityName is
            // created; recreating the same screen keeps them. Example: last name "ChatActivity",
            // new name "SettingsActivity" dismisses; "ChatActivity" again does not. Nothing is
            // dismissed after clearRunningActivityName, since the name is then empty.
            if (!TextUtils.isEmpty(runningActivityName) && !runningActivityName.equals(activityName)) {
                UiLog.debug(activityName, "dismissing cancelable dialogs | " + "sRunningActivityName=" + runningActivityName + " | " + "newRunningActivityName="
                        + activityName);
                DialogManager.dismissCancelableDialogs();
            }
            // Recorded after the comparison, so the check above always sees the previous screen's
            // name.
            BaseActivity.runningActivityName = activityName;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the user as active; onPause sends "inactive" on the same event path.
        AppEventsHandler.invokeEvent("/wcl/app/user/stateChanged", "steadyActive");
        resumeChecks();
    }

    protected void resumeChecks() {
        // Repeated here so subclasses that call resumeChecks directly also become the foreground
        // activity.
        foregroundActivity = this;
        UiLog.info(activityName, "onResume | currentCOMLib state=" + ServiceManagerAPI.getState());
        // invoke resume hooks
        ActivityHook.onResume();
        if (DeviceUtils.isTablet()) {
        }
        boolean permissionState;
        // Each permission's recorded grant is compared with the live one, and only a difference is
        // reported to PermissionUtils. Example: recorded false, now true gives
        // onPermissionStateChanged(this, permission, true).
        for (String permission : PermissionUtils.PERMISSIONS) {
            permissionState = permissionsState.get(permission);
            boolean state = PermissionUtils.hasPermissions(this, new String[]{permission});
            if (state != permissionState) {
                PermissionUtils.onPermissionStateChanged(this, permission, state);
            }
        }
        // check provisioning state
        if (!isDeviceConfigValid() && !(foregroundActivity instanceof NoPermissionsActivity)) {
            // foregroundActivity was just set to this, so this tests the current screen; with
            // device config missing, any screen other than NoPermissionsActivity restarts at the
            // splash screen and closes itself.
            startActivity(IntentFactory.AppIconProvider.getSplashScreenIntent(this));
            finish();
        } else if (PermissionUtils.hasMissingCriticalPermissions(this) && !(this instanceof NoPermissionsActivity) && !(this instanceof SplashScreenActivity)) {
            // Missing critical permissions close every screen except NoPermissionsActivity and
            // SplashScreenActivity; onStart has already opened the no-permissions screen in that
            // case.
            UiLog.warnMessage(activityName, "App is missing permissions.");
            ActivityHelper.closeActivity(this);
        } else {
            // One-shot check: the pending flag is cleared first so it runs once; when the client
            // is active, handleActive takes over and this resume skips pop-ups, dialogs,
            // provisioning and notifications.
            if (PreferenceUtils.isJoynClientCheckPending()) {
                PreferenceUtils.setJoynClientCheckPending(false);
                boolean softSimActive = JoynClientUtils.isActive();
                PreferenceUtils.setJoynClientInactive(!softSimActive);
                if (softSimActive) {
                    JoynClientUtils.handleActive(this);
                    return;
                }
            }
            LoginValues.LoginMode mode = LoginManager.getLoginMode();
            switch (mode) {
                case RJIL_AUTH_FLOW_COMERCIAL:
                case RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED: {
                    // Debug builds only: a commercial mode whose commercial stage is above 0 but
                    // whose login type is INVALID cannot continue provisioning, so it fails hard
                    // with an AssertionError; release builds carry on.
                    if (WmcApplication.isDebuggable) {
                        long CommercialStage = PreferenceUtils.getCommercialStage();
                        LoginValues.LoginType loginType = PreferenceUtils.getLoginType();
                        if (loginType == LoginValues.LoginType.INVALID && CommercialStage > 0) {
                            // we not be able to continue with the
                            // provisioning flow
                            throw new AssertionError("InvalidProvisioningModeException");
                        }
                    }
                    break;
                }
                case MANUAL: {
                    break;
                }
                default: {
                    UiLog.errorMessage(activityName, "invalid login mode: " + mode);
                    break;
                }
            }
            // Control refresh by mode: MANUAL always refreshes, RJIL_AUTH_FLOW_COMERCIAL only once
            // its commercial stage is above 0, the embedded mode never, and an unknown mode is
            // only logged.
            if(ControlManager.getInstance().isEnabled()) {
                switch (mode) {
                    case RJIL_AUTH_FLOW_COMERCIAL: {
                        if (PreferenceUtils.getCommercialStage() > 0) {
                            ControlManager.getInstance().refresh();
                        }
                        break;
                    }
                    case RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED: {
                        break;
                    }
                    case MANUAL: {
                        ControlManager.getInstance().refresh();
                        break;
                    }
                    default: {
                        UiLog.errorMessage(activityName, "invalid login mode: " + mode);
                        break;
                    }
                }
            }
            // Show SurveyPopUp
            showSurveyPopUp();
            // Show RatePopUp
            showRatePopUp();
            // Show pending dialogs
            if (!(this instanceof EnrichedCallActivity) && !(this instanceof WelcomeWizardActivity) && !(this instanceof WhatsNewActivity)
                    && !(this instanceof NoPermissionsActivity) && !(this instanceof SettingsExternalActivity)) {
                // Pending dialogs are held back on the listed screens; onWindowFocusChanged
                // applies the same exclusion list, so the two must be kept in step.
                DialogManager.showPendingDialogs(getSupportFragmentManager());
            }
            // Commercial modes resume provisioning, which registers the listeners that onPause
            // removes; MANUAL and unknown modes refresh the permanent register notification
            // instead.
            switch (mode) {
                case RJIL_AUTH_FLOW_COMERCIAL:
                case RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED: {
                    resumeRjilComercialProvisioning();
                    break;
                }
                case MANUAL: {
                    RegisterNotificationManager.getInstance().updatePermanentNotification();
                    break;
                }
                default: {
                    UiLog.errorMessage(activityName, "invalid login mode: " + mode);
                    RegisterNotificationManager.getInstance().updatePermanentNotification();
                    break;
                }
            }
            // Send pending status notifications
            sendPendingStatusNotifications();
            // App upgrade dialog
            if (!PermissionUtils.hasMissingCriticalPermissions(this)) {
                // The upgrade dialog is offered only once no critical permission is missing;
                // onPause calls handleUpgradeDialog without this check.
                AppUpgradeManager.getInstance().handleUpgradeDialog();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Set before super so code reacting to the new intent already sees this screen as
        // foreground.
        foregroundActivity = this;
        super.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved before super so a recreated activity compares live grants against the ones seen
        // before recreation, not against a fresh snapshot.
        outState.putSerializable(PERMISSIONS_STATE_KEY, permissionsState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        UiLog.info(activityName, "onPause | currentCOMLib state=" + ServiceManagerAPI.getState());
        AppEventsHandler.invokeEvent("/wcl/app/user/stateChanged", "inactive");
        DialogManager.pause();
        // Cleared here and set again by the next screen's onStart or resume.
        foregroundActivity = null;
        ActivityHook.onPause();
        AppUpgradeManager.getInstance().handleUpgradeDialog();
        LoginValues.LoginMode mode = LoginManager.getLoginMode();
        switch (mode) {
            case RJIL_AUTH_FLOW_COMERCIAL:
            case RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED: {
                // Undoes the listener registration made in resumeRjilComercialProvisioning, so a
                // paused screen gets no SIM or MiFi callbacks.
                pauseRjilComercialProvisioning();
                break;
            }
            case MANUAL: {
                break;
            }
            default: {
                UiLog.errorMessage(activityName, "invalid login mode: " + mode);
                break;
            }
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        foregroundActivity = this;
        UiLog.debug(activityName, "sState: " + foregroundActivity);
        // foregroundActivity was just set to this, so this tests the current screen; with critical
        // permissions missing it opens the no-permissions screen without animation and closes
        // itself before super.onStart runs.
        if (!(foregroundActivity instanceof NoPermissionsActivity)) {
            if (PermissionUtils.hasMissingCriticalPermissions(this)) {
                Intent intent = IntentFactory.AppIconProvider.getNoPermissionsIntent(this);
                startActivity(intent);
                overridePendingTransition(0, 0);
                ActivityHelper.closeActivity(this);
            }
        }
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        foregroundActivity = this;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every result goes to PermissionUtils first; request code 57 then takes the
        // critical-permission path, any other code only shows a message.
        PermissionUtils.onRequestPermissionsResult(this, permissions, grantResults);
        if (requestCode == 57) {
            // The first denied permission, in array order, goes to handlePermissionDenied and the
            // method returns, skipping the notification update and refresh. Empty arrays pass the
            // loop and continue.
            for (int i = 0; i < permissions.length; i++) {
                if (!PermissionUtils.isGranted(grantResults[i])) {
                    PermissionUtils.handlePermissionDenied(this, permissions[i]);
                    return;
                }
            }
            if (!PermissionUtils.hasMissingCriticalPermissions(this)) {
                UiLog.debug(activityName, "critical permissions granted, update permanent notification");
                RegisterNotificationManager.getInstance().updatePermanentNotification();
            }
            // After all grants: RJIL_AUTH_FLOW_COMERCIAL and MANUAL refresh control when enabled;
            // the embedded mode casts the login manager to RjilAcsAuthComercialLoginManagerImpl,
            // so in that mode it must be that type.
            LoginValues.LoginMode mode = LoginManager.getLoginMode();
            switch (mode) {
                case RJIL_AUTH_FLOW_COMERCIAL:
                case MANUAL: {
                    if (ControlManager.getInstance().isEnabled()) {
                        ControlManager.getInstance().refresh();
                    }
                    break;
                }
                case RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED: {
                    UiLog.debug(activityName, "critical permissions granted, check for pending provisioning");
                    ((RjilAcsAuthComercialLoginManagerImpl) LoginManager.getInstance()).checkPendingProvisioning();
                    break;
                }
                default: {
                    UiLog.errorMessage(activityName, "invalid login mode: " + mode);
                    if (ControlManager.getInstance().isEnabled()) {
                        ControlManager.getInstance().refresh();
                    }
                    break;
                }
            }
        } else {
            // For one permission the message is formatted with that permission's label resource,
            // in an enabled or denied variant; a NameNotFoundException shows no message and is
            // only logged.
            if (permissions.length == 1) {
                try {
                    PackageManager packageManager = getPackageManager();
                    PermissionInfo permissionInfo = PermissionUtils.getPermissionInfo(packageManager, permissions[0]);
                    String permissionRes = getString(permissionInfo.labelRes);
                    if (PermissionUtils.isGranted(grantResults[0])) {
                        MessageUtils.showMessage(findViewById(android.R.id.content), getString(R.string.permissions_enabled, permissionRes));
                    } else {
                        MessageUtils.showMessage(findViewById(android.R.id.content), getString(R.string.permissions_denied, permissionRes));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    UiLog.warnMessage(activityName, "Failed to retrieve error message: " + e.getMessage());
                }
            } else {
                // For several permissions one combined message is shown, the enabled text only
                // when areAllGranted holds for every result.
                if (PermissionUtils.areAllGranted(grantResults)) {
                    MessageUtils.showMessage(findViewById(android.R.id.content), getString(R.string.permissions_enabled_multiple));
                } else {
                    MessageUtils.showMessage(findViewById(android.R.id.content), getString(R.string.permissions_denied_multiple));
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Show pending dialogs
        if (hasFocus && !(this instanceof EnrichedCallActivity) && !(this instanceof WelcomeWizardActivity) && !(this instanceof WhatsNewActivity)
                && !(this instanceof NoPermissionsActivity) && !(this instanceof SettingsExternalActivity)) {
            // Gaining focus is a second moment to show pending dialogs, on the same screens
            // resumeChecks allows.
            DialogManager.showPendingDialogs(getSupportFragmentManager());
        }
    }

    /**
     * Shows a dialog telling the user that the device is not supported.
     * Confirming it kills the app.
     */
    private void onConfigFetchStarted() {
        // Builds a medium-priority, cancelable dialog with id "dialog_fragment_no_tablet_support"
        // and a single negative button; pressing it dismisses the dialog and kills the app's own
        // process, while cancelling it leaves the app running.
        UiLog.debug(activityName, "request show not allowed to run on tablet dialog");
        // Show dialog
        DialogParams params = new DialogParams.Builder(DialogParams.CustomDialogType.DIALOG_BUTTONS, DialogParams.PriorityLevel.PRIORITY_MEDIUM)
                .setId("dialog_fragment_no_tablet_support").setTitle(getString(R.string.device_not_supported_alert_title))
                .setMessage((CharSequence) getString(R.string.device_not_supported_alert_message)).setCancelable(true)
                .setButton(getString(R.string.device_not_supported_alert_action_title), CustomDialogMenuButton.ButtonType.BUTTON_NEGATIVE,
                        new DialogButtonListener() {
                            @Override
                            public void onClick(DialogView view) {
                                DialogManager.dismiss(view);
                                // Kill app
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        }).build();
        DialogManager.show(params);
    }

    private void showSurveyPopUp() {
        // The survey pop-up needs the module feature enabled, a TabNavActivity, the stored flag
        // set and no call in progress; the flag is reset before showing, so each setting of the
        // flag yields at most one pop-up.
        if (ModuleManager.getInstance().isFeatureEnabled("Survey", "display_survey_pop_up")) {
            if (this instanceof TabNavActivity) {
                boolean flag = PreferenceUtils.getBoolean(this, "survey_pop_up_show", false);
                if (flag && !CallsManager.getInstance().isInCall()) {
                    PreferenceUtils.putBoolean(this, "survey_pop_up_show", false);
                    SurveyNotifier.showPopUp(this);
                }
            }
        }
    }

    private void showRatePopUp() {
        // Same pattern as the survey pop-up, with its own feature switch and preference flag.
        if (ModuleManager.getInstance().isFeatureEnabled("RateAndReport", "rate_and_report_display_pop_up")) {
            if (this instanceof TabNavActivity) {
                boolean flag = PreferenceUtils.getBoolean(this, "rate_pop_up_show", false);
                if (flag && !CallsManager.getInstance().isInCall()) {
                    PreferenceUtils.putBoolean(this, "rate_pop_up_show", false);
                    RateReportPopUp.showPopUp(this);
                }
            }
        }
    }

    private void sendPendingStatusNotifications() {
        // Each pending notification is passed to ChatManager, its NOTIFICATION_FLASH_IM status
        // notification is cancelled, and it is removed from the pending list, so the next resume
        // does not process it again; an empty list does nothing.
        List<BaseNotification> notifications = StatusNotificationManager.getPendingNotifications();
        for (BaseNotification notification : notifications) {
            ChatManager.getInstance().handlePendingNotification(notification.getId(), notification.getData());
            StatusNotificationManager.cancel(notification.getId(), BaseNotification.StatusNotificationID.NOTIFICATION_FLASH_IM);
            StatusNotificationManager.removePending(notification.getId());
        }
    }

    protected boolean isDeviceConfigValid() {
        // SplashScreenActivity is never treated as invalid, which keeps the resume redirect to the
        // splash screen from sending the splash screen to itself.
        if (DeviceConfigUtils.isDeviceConfigMissing() && !(this instanceof SplashScreenActivity)) {
            UiLog.errorMessage(activityName, "Device config not found. Skip current login request");
            return false;
        }
        return true;
    }

    /**
     * @return Current Foreground Activity, null if no activity is in the
     * foreground
     */
    public static BaseActivity getForegroundActivity() {
        return foregroundActivity;
    }

    /**
     * @return The Name of Last Running Activity, which may or may not be
     * running in the foreground right now
     */
    public static String getRunningActivityName() {
        return runningActivityName;
    }

    /**
     * Clears the Last Running Activity Name
     */
    public static void clearRunningActivityName() {
        // After this, the next onCreate skips the dismissal of cancelable dialogs, because the
        // stored name is empty.
        runningActivityName = null;
    }

    public String getActivityName() {
        return activityName;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // MENU toggles the toolbar overflow menu unless the FAB container is open; with an open
        // FAB, no toolbar or no overflow menu, the key falls through to the handlers below.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            CustomFabContainer fabContainer = (CustomFabContainer) findViewById(R.id.fab_container);
            if (fabContainer == null || !fabContainer.isOpen()) {
                CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
                if (toolbar != null) {
                    if (toolbar.hasOverflowMenu()) {
                        toolbar.toggleOverflowMenu();
                        return true;
                    }
                }
            }
        }
        // A registered handler that returns true consumes the key; false passes it on to super.
        if (keyHandlers.containsKey(keyCode)) {
            KeyHandler keyHandler = keyHandlers.get(keyCode);
            // ConcurrentHashMap stores no null values, so a null here only means the entry was
            // removed between containsKey and get.
            if (keyHandler != null) {
                if (keyHandler.handleKey(keyCode)) {
                    return true;
                }
                // else call super
            } else {
                unregisterKeyHandler(keyHandler);
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Registers a new key handler
     *
     * @param keyCode
     * @param keyHandler
     * @return True if the key handler was successfully added
     */
    public boolean registerKeyHandler(int keyCode, KeyHandler keyHandler) {
        // One handler per key code: a second registration for the same code is refused with false
        // and the existing handler stays. ConcurrentHashMap rejects a null handler on put.
        if (keyHandlers.containsKey(keyCode)) {
            return false;
        }
        keyHandlers.put(keyCode, keyHandler);
        return true;
    }

    /**
     * Removes a key handler
     *
     * @param keyHandler
     */
    public void unregisterKeyHandler(KeyHandler keyHandler) {
        // Matches by equals over all entries, so a handler registered for several key codes is
        // removed from each; removing through the iterator is allowed on ConcurrentHashMap views.
        for (Iterator<KeyHandler> iter = keyHandlers.values().iterator(); iter.hasNext(); ) {
            if (iter.next().equals(keyHandler)) {
                iter.remove();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Contact display settings are recomputed whenever the configuration changes.
        ContactsConfigurationHelper.update(this);
    }

    /**
     * Handles keyevents
     */
    public interface KeyHandler {
        /**
         * Called every time a key event is captured on the attached activity
         *
         * @param keyEvent
         * @return True if the event has been handled, false to pass the event
         * forward
         */
        boolean handleKey(int keyEvent);
    }

    @Override
    public void terminateActivityService() {
        UiLog.debug(activityName, "terminateActivityService");
        // Stops the service that onCreate starts when control is enabled, then closes this screen.
        stopService(new Intent(this, JoynService.class));
        finish();
    }

    @Override
    public void startWifiProvisioning(int provisioningAction) {
        UiLog.debug(activityName, "startWifiProvisioning" + ". provisioningAction=" + provisioningAction);
        // Action 1001 acts only in RJIL_AUTH_FLOW_COMERCIAL and only while not finishing;
        // runOnUiThread runs the toast, login screen and close at once on the UI thread or posts
        // them from any other thread.
        switch (provisioningAction) {
            case 1001: {
                if (!isFinishing()) {
                    LoginValues.LoginMode mode = LoginManager.getLoginMode();
                    switch (mode) {
                        case RJIL_AUTH_FLOW_COMERCIAL: {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(BaseActivity.this, R.string.login_trial_id_msisdn_invalid, Toast.LENGTH_SHORT).show();
                                    startActivity(IntentFactory.ProvisioningIntents.getLoginIntent(BaseActivity.this, false));
                                    ActivityHelper.closeActivity(BaseActivity.this);
                                }
                            });
                            break;
                        }
                        case RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED:
                        case MANUAL: {
                            break;
                        }
                        default: {
                            UiLog.errorMessage(activityName, "invalid login mode: " + mode);
                            break;
                        }
                    }
                }
                break;
            }
            // Action 1002 first finishes the foreground screen if it is a
            // ProvisioningLoginACSActivity, then opens the login page from this activity, so the
            // old login screen is not left under the new one.
            case 1002: {
                if (foregroundActivity != null) {
                    if (foregroundActivity instanceof ProvisioningLoginACSActivity) {
                        foregroundActivity.finish();
                    }
                }
                startActivity(IntentFactory.ProvisioningIntents.getLoginPageIntent(BaseActivity.this));
                break;
            }
            default: {
                UiLog.errorMessage(activityName, "invalid provisiong action: " + provisioningAction);
                break;
            }
        }
    }

    @Override
    public void terminateWifiProvisioning() {
        // The register notification is cancelled using its enum ordinal as the numeric id.
        UiLog.debug(activityName, "terminateWifiProvisioning");
        // Cancel the register notification
        StatusNotificationManager.cancel(BaseNotification.StatusNotificationID.NOTIFICATION_REGISTER_ID.ordinal(), BaseNotification.StatusNotificationID.NOTIFICATION_REGISTER_ID);
    }

    @Override
    public void terminateActivity() {
        UiLog.debug(activityName, "terminateActivity");
        finish();
    }

    @Override
    public void navigateToHome() {
        UiLog.debug(activityName, "navigateToHome");
        // Home is opened only when TabNavActivity is not already in the stack and the app is in
        // the foreground; otherwise this screen stays open.
        if (!FileUtils.isActivityInStack(TabNavActivity.class)) {
            if (FileUtils.isAppInForeground()) {
                startActivity(IntentFactory.AppIconProvider.getHomeIntent(this));
                finish();
            }
        }
    }

    @Override
    public void navigateToHomeWithNoAnimation() {
        UiLog.debug(activityName, "navigateToHomeWithNoAnimation");
        if (!FileUtils.isActivityInStack(TabNavActivity.class)) {
            if (FileUtils.isAppInForeground()) {
                startActivity(IntentFactory.AppIconProvider.getHomeIntent(this));
                finish();
                // Placed after finish so the closing transition is suppressed as well.
                overridePendingTransition(0, 0);
            }
        }
    }

    public void executePendingTransitions(FragmentManager fragmentManager) {
        synchronized (transitionLock) {
            UiLog.debug(activityName, "executing pending transitions - begin");
            // Returning here skips the transactions for a nested call; other threads wait on the
            // lock until the running call has cleared the flag.
            if (executingPendingTransitions) {
                UiLog.debug(activityName, "executing pending transitions - leaving because is already executing...");
                return;
            }

            executingPendingTransitions = true;
            fragmentManager.c();
            UiLog.debug(activityName, "executing pending transitions - end");
            executingPendingTransitions = false;
        }
    }

    protected void resumeRjilComercialProvisioning() {
        UiLog.debug(activityName, "start resume rjil comercial provisioning");
        // SOFTSIM needs no redirect and registers no listeners. Other types register this screen,
        // redirect when the saved reason is not INVALID_STATE_REASON, and return early if that
        // redirect happened; otherwise MIFI_EUCR and HARDSIM both go on to check for a SIM card
        // change.
        if (PreferenceUtils.getLoginType() == LoginValues.LoginType.SOFTSIM) {
            UiLog.debug(activityName, "soft sim provisioning. no redirect required");
        } else {
            ((RjilAcsAuthComercialLoginManagerImpl) LoginManager.getInstance()).addMifiInfoCallback((MifiInfoCallback) this);
            ((RjilAcsAuthComercialLoginManagerImpl) LoginManager.getInstance()).addHardSimAvailableListener((HardSimAvailableListener) this);
            LoginValues.ProvisioningScreenReason paramProvisioningReason = PreferenceUtils.getProvisioningScreenReason();
            UiLog.debug(activityName, "reason: " + paramProvisioningReason);
            if (paramProvisioningReason != LoginValues.ProvisioningScreenReason.INVALID_STATE_REASON) {
                UiLog.debug(activityName, "start handle redirect to provisioning with reason: " + paramProvisioningReason);
                if (ProvisioningHelper.redirectToProvisioning(this, paramProvisioningReason)) {
                    return;
                }
            }
            if (PreferenceUtils.getLoginType() == LoginValues.LoginType.MIFI_EUCR) {
                UiLog.debug(activityName, "handleResumeRJILComercialProvisioning | " + "start handle MiFi EUCR change");
                ((RjilAcsAuthComercialLoginManagerImpl) LoginManager.getInstance()).checkSimCardChange();
            }
            if (PreferenceUtils.getLoginType() == LoginValues.LoginType.HARDSIM) {
                UiLog.debug(activityName, "handleResumeRJILComercialProvisioning | " + "start handle SIM card change");
                ((RjilAcsAuthComercialLoginManagerImpl) LoginManager.getInstance()).checkSimCardChange();
            }
        }
    }

    protected void pauseRjilComercialProvisioning() {
        // Pairs with resumeRjilComercialProvisioning; onPause calls it for both commercial modes.
        UiLog.debug(activityName, "start pause rjil comercial provisioning");
        ((RjilAcsAuthComercialLoginManagerImpl) LoginManager.getInstance()).removeHardSimAvailableListener((HardSimAvailableListener) this);
        ((RjilAcsAuthComercialLoginManagerImpl) LoginManager.getInstance()).removeMifiInfoCallback(this);
    }

    protected void handleSimCardAvailabilityChange(boolean available, LoginValues.SIMCardAvailabilityChangeReason changeReason) {
        UiLog.debug(activityName, "is hard sim available: " + available + " reason: "
                + changeReason);
        // Only SIM_CARD_VALID_CLEANUP_EUCR acts: it stores SIM_CARD_ADDED_CLEANUP_EUCR as the
        // provisioning reason and then redirects with it; the available flag is only logged.
        switch (changeReason) {
            case SIM_CARD_VALID_CLEANUP_EUCR: {
                ProvisioningHelper.saveProvisioningReason(LoginValues.ProvisioningScreenReason.SIM_CARD_ADDED_CLEANUP_EUCR);
                ProvisioningHelper.redirectToProvisioning(this, LoginValues.ProvisioningScreenReason.SIM_CARD_ADDED_CLEANUP_EUCR);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Intentionally empty; subclasses may override it to react to hard SIM availability.
     */
    @Override
    public void onHardSimAvailable(boolean isAvailable) {
    }

    @Override
    public void onSimCardAvailabilityChanged(final boolean available, final LoginValues.SIMCardAvailabilityChangeReason changeReason) {
        // Delegates to the protected handler so subclasses can override the reaction without
        // reimplementing the listener.
        handleSimCardAvailabilityChange(available, changeReason);
    }
}
