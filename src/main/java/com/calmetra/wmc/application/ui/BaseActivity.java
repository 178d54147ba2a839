package com.calmetra.wmc.application.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.addons.vmax.ui.AddonsActivity;
import com.calmetra.wmc.application.JoynService;
import com.calmetra.wmc.appstate.AppStateManager;
import com.calmetra.wmc.calls.postcall.PostCallActivity;
import com.calmetra.wmc.calls.ui.CallsActivity;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.components.fab.CustomFabContainer;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.contacts.FastContactsDiscoveryManagerImpl;
import com.calmetra.wmc.locale.LocaleManager;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.overlayengine.OverlayService;
import com.calmetra.wmc.privacy.AppPrivacyManager;
import com.calmetra.wmc.privacy.AppPrivacySettings;
import com.calmetra.wmc.privacy.ui.AppPasscodeAuthenticationActivity;
import com.calmetra.wmc.provisioning.ProvisioningActivity;
import com.calmetra.wmc.provisioning.ProvisioningUtils;
import com.calmetra.wmc.provisioning.ui.AcsProvisioningOptionsActivity;
import com.calmetra.wmc.provisioning.ui.AcsProvisioningReconfigurationActivity;
import com.calmetra.wmc.provisioning.ui.RjilAcsAuthComercialProvisioningOtpActivity;
import com.calmetra.wmc.provisioning.ui.RjilAcsAuthComercialRegisteringScreenActivity;
import com.calmetra.wmc.provisioning.ui.extension.ExtensionOtpActivity;
import com.calmetra.wmc.provisioning.ui.extension.ExtensionProvisioningOptionsActivity;
import com.calmetra.wmc.provisioning.ui.extension.ExtensionRegisteringScreenActivity;
import com.calmetra.wmc.provisioning.ui.extension.ExtensionWebviewActivity;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.themes.ThemesManager;
import com.calmetra.wmc.utils.AppMigrationHelper;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.BackgroundDataRestrictionReceiver;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.MultipleClientsHelper;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.welcomewizard.WelcomeWizardActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AccountHelper;
import unnamed.AccountLoginManager;
import unnamed.AccountStateHelper;
import unnamed.DefaultSmsAppController;
import unnamed.DialogManager;
import unnamed.ErrorCodeDialogs;
import unnamed.CallUtils;
import unnamed.ProvisioningActionListener;
import unnamed.RegisterNotificationManager;
import unnamed.RetainedFragmentMarker;
import unnamed.SimSlotListener;
import unnamed.TaskExecutors;
import unnamed.UiLog;

/**
 * Base class which defines common methods to be used in any activity.
 */
@RetainedFragmentMarker
public abstract class BaseActivity extends AddonsActivity implements ProvisioningActionListener, SimSlotListener {

    /**
     * Process-wide flag. Once it is set, registerBackgroundDataReceiver never registers again, and
     * nothing here resets it, so the receiver stays on the application context for the life of the
     * process.
     */
    private static boolean backgroundReceiverRegistered = false;
    private static volatile boolean isExecutingTransitions;
    /**
     * Static, so executePendingTransitions is serialized across every BaseActivity instance, not
     * per activity.
     */
    private static final Object transitionLock = new Object();
    /**
     * Points at the activity last created, started, resumed or given a result or new intent.
     * onPause sets it back to null.
     */
    private static BaseActivity currentActivity;
    private static String runningActivityName;
    /**
     * Maps each permission to its granted flag. It survives recreation through onSaveInstanceState
     * and is refreshed on every resume.
     */
    private HashMap<String, Boolean> lastPermissionsState = new HashMap<>();
    /**
     * Created on the first addWindowFocusListener call; null means no listener was ever added.
     */
    private Set<WindowFocusListener> windowFocusListeners;
    /**
     * Holds at most one listener per key code. ConcurrentHashMap rejects null keys and values, so
     * adding a null listener throws.
     */
    private ConcurrentHashMap<Integer, KeyListener> keyListeners = new ConcurrentHashMap<>();

    /**
     * Subclasses must set this before BaseActivity.onCreate runs. 0 means the theme comes from
     * ThemesManager instead.
     */
    protected int themeResId;

    public BaseActivity() {
        // Subclasses overwrite TAG. onCreate also stores it as the running activity name.
        TAG = "BaseActivity";
        themeResId = 0;
    }

    /**
     * Interface to handle window focus changes.
     */
    public interface WindowFocusListener {

        /**
         * Called when the focus state of the window changes.
         *
         * @param hasFocus <code>true</code> if the window now has focus; <code>false</code>
         *                 otherwise.
         */
        void onFocusChanged(boolean hasFocus);
    }

    /**
     * Interface to handle key up events.
     */
    public interface KeyListener {

        /**
         * Called when the specified key is pressed.
         *
         * @param keyCode The value in event.keyCode.
         * @return <code>true</code> if the key event should be consumed by the activity
         * (preventing other listeners or the activity default handling); <code>false</code>
         * otherwise.
         */
        boolean onKeyPressed(int keyCode);
    }

    /**
     * Registers broadcast receiver for data enabler handling.
     */
    private void registerBackgroundDataReceiver() {
        // Registers only while some account still needs setup; otherwise the check repeats on the
        // next qualifying resume.
        if (AccountStateHelper.anyAccountNeedsSetup()) {
            // Register broadcast receiver for background data changes
            if (!backgroundReceiverRegistered) {
                BackgroundDataRestrictionReceiver backgroundDataReceiver = new BackgroundDataRestrictionReceiver();
                IntentFilter backgroundDataChangedFilter = new IntentFilter(ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED);
                // Uses the application context, so the receiver is not tied to this activity's
                // lifetime.
                COMLibApp.getContext().registerReceiver(backgroundDataReceiver, backgroundDataChangedFilter);
                backgroundReceiverRegistered = true;
            }
        }
    }

    /**
     * Verifies if passcode screen is needed and if so launches the passcode authentication screen.
     */
    private void showPasscodeIfNeeded() {
        if (AppPrivacySettings.isPlatformSupported()) {
            // The passcode screen opens on top only when both the subclass and the privacy manager
            // require it.
            if (shouldCheckPasscode() && AppPrivacyManager.getInstance().isLocked()) {
                startActivity(IntentCreator.PasscodeIntents.authenticationScreen(this));
            }
        }
    }

    /**
     * Registers the {@link ChatNotificationHandler} notification handler.
     */
    public void registerNotificationHandler() {
        // Runs on every resume that reaches the normal path, each time with a new handler bound to
        // this activity.
        NotificationHelper.getManager().queryCluster(8,
                new ChatNotificationHandler(this));
    }

    /**
     * Notifies the specified account that the user is active, when the account is loaded.
     *
     * @param account The account.
     */
    private void updateAccountActiveState(Account account) {
        // If the account does not exist or is not loaded, do nothing
        if (account == null || !account.isLoaded()) {
            return;
        }

        // Notify user state changes is active
        account.invokeEvent("/wcl/app/user/stateChanged", "steadyActive");
    }

    /**
     * Gets the current activity state.
     *
     * @return Current activity
     */
    public static BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Get the current running activity name
     *
     * @return Current running activity name
     */
    public static String getRunningActivityName() {
        return runningActivityName;
    }

    /**
     * Clear the current running activity name
     */
    public static void clearRunningActivityName() {
        runningActivityName = null;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // HashMap is Serializable, so the whole map is stored as is and cast back in onCreate.
        outState.putSerializable("last_permissions_state", lastPermissionsState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that getCurrentActivity already points here during the rest of onCreate.
        currentActivity = this;
        UiLog.debug(TAG, "onCreate | sRunningActivityName=" + runningActivityName
                + " | newRunningActivityName=" + TAG);

        PreferencesProvider.getDefaultPreferences().setUiActive(true);

        // Apply selected theme
        if (themeResId != 0) {
            // Must come after super.onCreate but before any layout is inflated, or the views keep
            // the previous theme.
            setTheme(themeResId);
        } else {
            ThemesManager.getInstance().applyTheme(this);
        }

        // Start JoynService if not started yet.
        if (AccountStateHelper.allAccountsReady() && !JoynService.isRunning()) {
            // Done only when every account is ready and JoynService reports that it is not
            // running.
            androidx.core.content.ContextCompat.startForegroundService(this, new Intent(getApplicationContext(), JoynService.class));
        }

        // we should do the following if this activity is being re-created by an orientation change (or anything like that)
        if (savedInstanceState != null) {
            //noinspection unchecked
            lastPermissionsState = (HashMap<String, Boolean>)savedInstanceState.getSerializable("last_permissions_state");
        } else {
            // otherwise, we should find out which permissions are already granted
            for (String permission : PermissionUtils.requestedDangerousPermissions) {
                // On a fresh start, each dangerous permission is checked on its own. After
                // recreation the saved map is used instead, so setupOnResume compares against the
                // state from before recreation.
                boolean grantedState = PermissionUtils.areAllPermissionsGrantedFor(this, new String[]{permission});
                lastPermissionsState.put(permission, grantedState);
            }
        }

        com.calmetra.wmc.locale.LocaleUtils.applyLocale(this);

        // Set task description color
        if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            int color = CompatibilityUtils.getColorCompat(ThemeAttributes.INSTANCE
                    .getResourceId(R.attr.colorPrimaryDark));
            // Only the colour is set; the null label and icon keep the activity's defaults.
            setTaskDescription(new ActivityManager.TaskDescription(null, null, color));
        }
        // Set last. The log above shows the previous name next to this one.
        runningActivityName = TAG;
    }

    @Override
    protected void onDestroy() {
        UiLog.debug(TAG, "onDestroy");
        super.onDestroy();

        if (windowFocusListeners != null) {
            windowFocusListeners.clear();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A reused instance that receives a new intent becomes the current activity again.
        currentActivity = this;

        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        currentActivity = this;

        UiLog.debug(TAG, "onStart | sActivity=" + currentActivity);

        // Verify if all critical permissions are granted and redirect to first activity if not
        if (PermissionUtils.hasMissingCriticalPermissions(this)) {
            // Missing critical permissions send the user to the splash screen with no transition
            // and finish this task's activities. super.onStart still runs, as the framework
            // requires.
            startActivity(IntentCreator.HomeIntents.splash(this));
            overridePendingTransition(0, 0);
            ActivityUtils.finishAffinity(this);
        }

        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the primary account active on every resume; onPause reports it inactive.
        updateAccountActiveState(AccountManager.getInstance().getPrimaryAccount());

        setupOnResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        FastContactsDiscoveryManagerImpl.restoreNewContactsDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arrive before onResume, so the activity becomes current here already.
        currentActivity = this;

        super.onActivityResult(requestCode, resultCode, data);

        // For request code 58, RESULT_OK is taken to mean this app became the default messaging
        // app; any other result means it did not.
        if (requestCode == 58) {
            boolean isDefaultSmsApp = resultCode == RESULT_OK;
            UiLog.debug(TAG, "onActivityResult | isDefaultSmsApp=" + isDefaultSmsApp);
            DefaultSmsAppController.getInstance().setDefaultMessagingApp(isDefaultSmsApp);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onRequestPermissionsResult(int requestCode, final String[] permissions,
            int[] grantResults) {
        // PermissionUtils sees every result first, whatever the request code.
        PermissionUtils.onRequestPermissionsResult(this, permissions, grantResults);
        // For request code 57, the first denied permission shows its snackbar and ends handling.
        // The notification refresh and the login managers are reached only when all permissions
        // were granted.
        if (requestCode == 57) {
            for (int i = 0; i < permissions.length; ++i) {
                if (!PermissionUtils.isGranted(grantResults[i])) {
                    PermissionUtils.showPermissionSnackbar(this, permissions[i]);
                    return;
                }
            }

            // Update the service permanent notification if all critical permissions were granted
            if (!PermissionUtils.hasMissingCriticalPermissions(this)) {
                UiLog.debug(TAG, "onRequestPermissionsResult | Critical permissions granted, " +
                        "update permanent notification.");
                RegisterNotificationManager.getInstance().refreshRegisterState();
            }

            // Also have to send to accounts previously granted permissions event
            AccountLoginManager.getDefaultManager().onRequestPermissionsResult(requestCode, permissions, grantResults);
            AccountLoginManager.getPrimaryManager().onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (permissions.length == 1) {
            try {
                // For a single permission, the message names its group label. If the group cannot
                // be resolved, only a debug log is written and no snackbar shows.
                String permissionGroup = getString(PermissionUtils.getPermissionGroupInfo(
                        getPackageManager(), permissions[0]).labelRes);
                if (PermissionUtils.isGranted(grantResults[0])) {
                    SnackbarUtils.showLong(
                            findViewById(android.R.id.content),
                            getString(R.string.permissions_enabled, permissionGroup));

                } else {
                    SnackbarUtils.showLong(
                            findViewById(android.R.id.content),
                            getString(R.string.permissions_denied, permissionGroup));
                }
            } catch (PackageManager.NameNotFoundException e) {
                UiLog.warn(TAG, "onRequestPermissionsResult | Failed to retrieve error message." +
                        " PackageManager.NameNotFoundException.", e);
            }
        } else if (PermissionUtils.allGranted(grantResults)) {
            // For several permissions, one combined message is shown; it says "enabled" only when
            // every permission was granted.
            SnackbarUtils.showLong(
                    findViewById(android.R.id.content),
                    getString(R.string.permissions_enabled_multiple));
        } else {
            SnackbarUtils.showLong(
                    findViewById(android.R.id.content),
                    getString(R.string.permissions_denied_multiple));
        }
    }

    @Override
    protected void onPause() {
        // Inactive state is reported only when a primary account exists. Unlike
        // updateAccountActiveState, isLoaded is not checked here.
        if (AccountManager.getInstance().hasPrimaryAccount()) {
            AccountManager.getInstance().getPrimaryAccount().invokeEvent("/wcl/app/user/stateChanged",
                    "inactive");

        }
        // Cleared before super.onPause, so getCurrentActivity returns null until another activity
        // sets it again.
        currentActivity = null;

        // Detaches what resume attached: the SIM slot listener and both login managers.
        AccountLoginManager.getDefaultManager().removeListener((SimSlotListener)this);

        unregisterActivity();
        unregisterPermissionListener();

        super.onPause();
    }

    /**
     * Called when the current Window has changed focus.
     *
     * @param hasFocus The new focus state of the window.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (windowFocusListeners == null) {
            return;
        }
        for (WindowFocusListener windowFocusListener : windowFocusListeners.toArray(new WindowFocusListener[0])) {
            // Null entries are skipped.
            if (windowFocusListener != null) {
                windowFocusListener.onFocusChanged(hasFocus);
            }
        }
    }

    /**
     * On Android 8.0 a missing animation is replaced with the empty animation resource.
     */
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Applies to API 26 exactly. On other levels 0 passes through unchanged and means no
        // animation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (enterAnim == 0) enterAnim = R.anim.none;
            if (exitAnim == 0) exitAnim = R.anim.none;
        }
        super.overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Returns <code>true</code> if the passcode is supposed to be checked on this activity. Default
     * is <code>true</code>, override method to return <code>false</code> to override this feature.
     *
     * @return <code>true</code> if the passcode should be checked; <code>false</code> otherwise.
     */
    protected boolean shouldCheckPasscode() {
        return true;
    }

    /**
     * Codes this screen accepts; subclasses that take part return theirs. None by default.
     */
    public Integer[] getAllowedCodes() {
        return null;
    }

    /**
     * Key codes this screen handles itself (see addKeyListener). None by default.
     */
    public Integer[] getBackKeyCodes() {
        return null;
    }

    /**
     * first activity which starts the account login should call this method
     */
    protected void registerActivity() {
        AccountLoginManager.getDefaultManager().attachActivity((Activity)this);
    }

    /**
     * use this for default account login only, if it is required to handle login by both account
     * use registerPermissionListener() and unregisterPermissionListener()
     */
    protected void unregisterActivity() {
        AccountLoginManager.getDefaultManager().detachActivity((Activity)this);
    }

    /**
     * register the activity when launching external activity
     */
    protected void registerPermissionListener() {
        AccountLoginManager.getPrimaryManager().attachActivity(this);
    }

    /**
     * unregister the activity when leaving BaseActivity
     */
    protected void unregisterPermissionListener() {
        AccountLoginManager.getPrimaryManager().detachActivity(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // For request codes that AppPrivacySettings flags, the lock timeout is set to the
        // configured value before the other activity starts.
        if (AppPrivacySettings.shouldIgnoreError(requestCode)) {
            AppPrivacyManager.getInstance().setLockDelay(AppPrivacySettings.getLockTimeoutMs());
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Updates the last known permission states and performs the checks needed whenever the
     * activity is resumed.
     */
    protected void setupOnResume() {
        // Set first so that every check below, including handleBackgroundDataRestriction, sees
        // this activity as current.
        currentActivity = this;

        // Update permission states
        PermissionUtils.updatePermissionStates(this, lastPermissionsState);

        // If permissions where revoked the user has to be forced to open the app and
        // authorize permissions again.
        if (PermissionUtils.hasMissingCriticalPermissions(this)) {
            UiLog.warnMessage(TAG, "setupResume | App is missing permissions.");

            // Unlike onStart, this only finishes the task's activities and does not open the
            // splash screen.
            ActivityUtils.finishAffinity(this);
            return;
        }

        // If a migration is pending. Do nothing on resume event.
        if (AppMigrationHelper.getInstance().shouldMigrate()) {
            // A pending migration skips every later step, including login resume and receiver
            // registration.
            UiLog.debug(TAG, "setupResume | Migration pending.");
            return;
        }

        // Verify if already seen multiple clients indication or if a new client
        // was recently connected.
        if (PreferencesProvider.getDefaultPreferences().shouldCheckMultipleClients()) {
            // The flag is cleared before checking, so the check runs once each time the flag is
            // set, whatever the outcome.
            PreferencesProvider.getDefaultPreferences().setShouldCheckMultipleClients(false);
            boolean showDialog = MultipleClientsHelper.hasMultipleClients();
            for (Account account : AccountManager.getInstance().getAccounts()) {
                // Every account's backend helper is disabled while multiple clients exist and
                // enabled otherwise.
                account.getBackendHelper().setMasterSwitchEnabled(!showDialog);
            }

            if (showDialog) {
                // Display dialog to warn the user about the multiple clients and return
                MultipleClientsHelper.handleMultipleClients(this);
                return;
            }
        }

        /*
        The OTP Activity is shown whenever the primary account has a pending provisioning request.
        */
        if (isTaskRoot()) {
            // Applies only when this activity is the task root. The OTP, provisioning, call and
            // passcode screens are never replaced by the OTP screen.
            if (!(this instanceof RjilAcsAuthComercialProvisioningOtpActivity) && !(this instanceof ProvisioningActivity) &&
                    !(this instanceof CallsActivity) && !(this instanceof PostCallActivity) && !(this instanceof AppPasscodeAuthenticationActivity) && AccountHelper.getPrimaryAccountInfo() != null
                    && AccountHelper.getPrimaryAccountInfo().getOtpCallback() != null) {
                // This activity finishes and resume stops here, so the secondary-account check is
                // not reached.
                startActivity(IntentCreator.ProvisioningIntents.provisioningOtpIntent(COMLibApp.getContext()));
                finish();
                return;
            }
        }

        /*
        The extension OTP Activity is shown whenever the secondary account has a pending
        provisioning request.
        */
        if (isTaskRoot()) {
            // Same rule for the secondary account, reached only if the primary check did not
            // redirect. ProvisioningActivity is not excluded here.
            if (!(this instanceof ExtensionOtpActivity) && !(this instanceof CallsActivity) && !(this instanceof PostCallActivity) && !(this instanceof AppPasscodeAuthenticationActivity) && AccountHelper.getSecondaryAccountInfo() != null
                    && AccountHelper.getSecondaryAccountInfo().getOtpCallback() != null) {
                startActivity(IntentCreator.ProvisioningIntents.ExtensionIntents.extensionOtpScreen(COMLibApp.getContext()));
                finish();
                return;
            }
        }

        // If accounts are not loaded the user needs to be warned about this.
        // Also register the broadcast receiver for Data Enable state change.
        if (PermissionUtils.canDrawOverlays() && OverlayService.isAnyOverlayVisible()
                || !PermissionUtils.isBackgroundDataAllowed(this) || CallUtils.getCurrentCallUri() == null
                || this instanceof CallsActivity || this instanceof PostCallActivity) {
            // The normal path runs when an overlay is visible (with overlay permission),
            // background data is not allowed, no call is current, or this is a call screen; &&
            // binds tighter than ||. If
            // accounts are not loaded, only the error dialog is shown and the login managers are
            // not resumed.
            if (!AccountManager.getInstance().areAccountsLoaded()) {
                ErrorCodeDialogs.showAccountLoadError(this);
            } else {
                // Notify the login managers
                AccountLoginManager.getPrimaryManager().attachActivity(this);
                AccountLoginManager.getDefaultManager().attachActivity(this);
            }
            // Runs even when account loading failed, followed by receiver registration.
            handleBackgroundDataRestriction();
            registerBackgroundDataReceiver();
            // Register for sim slot change events
            AccountLoginManager.getDefaultManager().addListener((SimSlotListener)this);

            // Start the execution of background tasks based on the current activity
            TaskExecutors.launchSafely(new ActivityTaskRunnable(this));

            // Register notification handlers
            registerNotificationHandler();

            // Show passcode screen if needed
            showPasscodeIfNeeded();
            return;
        }

        // Otherwise the user is redirected to the ongoing call screen.
        startActivity(IntentCreator.CallIntents.incomingCallScreen(CallUtils.getCurrentCallUri()));
        // Reached only when no overlay is visible, background data is allowed, a call is current
        // and this is not a call screen. This activity is then replaced by that call's screen.
        finish();
    }

    /**
     * Handles cellular data restriction for Android N+ devices.
     */
    @SuppressLint("NewApi")
    public void handleBackgroundDataRestriction() {
        // Exclusion is decided from the static current activity, which is not necessarily this
        // instance when called from outside setupOnResume.
        if (PermissionUtils.isBackgroundDataRestricted(this)) {
            // Don't show the notification and the dialog in the below activities
            boolean isExcludedScreen =
                    currentActivity instanceof AcsProvisioningOptionsActivity ||
                            currentActivity instanceof AcsProvisioningReconfigurationActivity ||
                            currentActivity instanceof WelcomeWizardActivity ||
                            currentActivity instanceof ExtensionRegisteringScreenActivity ||
                            currentActivity instanceof ExtensionProvisioningOptionsActivity ||
                            currentActivity instanceof ExtensionWebviewActivity ||
                            currentActivity instanceof ExtensionOtpActivity ||
                            currentActivity instanceof RjilAcsAuthComercialProvisioningOtpActivity ||
                            currentActivity instanceof RjilAcsAuthComercialRegisteringScreenActivity||
                            currentActivity instanceof ProvisioningActivity ||
                            currentActivity instanceof CallsActivity ||
                            currentActivity instanceof PostCallActivity;

            // On excluded screens the dialog is removed, but any shown notification stays and the
            // preference is left untouched.
            if (isExcludedScreen) {
                DialogManager.get().removeDialogById(
                        "dialog_fragment_background_data_restricted");
                return;
            }
            PermissionUtils.showBackgroundDataRestrictedNotification(this);
            PermissionUtils.showBackgroundDataRestrictedDialog(this);
        } else {
            // Remove notification when there's no data restriction.
            NotificationHelper.getManager().requestDismiss(0,
                    "notification_background_data_restricted".hashCode());
            // The notification id above comes from String.hashCode, which the language fixes, so
            // it is the same on every run.
            DialogManager.get().removeDialogById(
                    "dialog_fragment_background_data_restricted");
            PreferencesProvider.getDefaultPreferences().setShowBackgroundDataRestrictedDialog(getApplicationContext(), true);
        }
    }

    /**
     * Redirects the user to home screen.
     */
    public void navigateToHome() {
        UiLog.debug(TAG, "navigateToHome");
        // Does nothing when HomeActivity is already active or the app is not in the foreground;
        // this activity then stays open.
        if (!AppUtils.isActivityActive(HomeActivity.class) && AppStateManager
                .getInstance().isInForeground()) {
            // Navigate to home screen
            startActivity(IntentCreator.HomeIntents.goHome(this));
            finish();
        }
    }

    /**
     * Terminates current activity.
     */
    public void terminateCurrentActivity() {
        UiLog.debug(TAG, "terminateActivity");
        finish();
    }

    /**
     * Hides the activity's action bar, for screens whose fragment holds its own toolbar.
     */
    public void hideStackLight() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * Terminates current activity and stop service
     */
    public void terminateActivityAndService() {
        UiLog.debug(TAG, "terminateActivityService");
        // onCreate requests JoynService again on any later BaseActivity creation once all accounts
        // are ready and it is not running.
        stopService(new Intent(this, JoynService.class));
        finish();
    }

    /**
     * Clears the notification state.
     */
    public void clearNotificationState() {
        NotificationHelper.getManager().requestDismiss(1, 1);
    }

    /**
     * Adds a listener to handle window focus changes.
     *
     * @param windowFocusListener The listener.
     */
    public void addWindowFocusListener(WindowFocusListener windowFocusListener) {
        if (windowFocusListeners == null) {
            // Synchronized set: duplicates are ignored, and add and remove may be called from any
            // thread.
            windowFocusListeners = Collections.synchronizedSet(new HashSet<WindowFocusListener>());
        }
        windowFocusListeners.add(windowFocusListener);
    }

    /**
     * Removes a listener to handle window focus changes.
     *
     * @param windowFocusListener The listener to remove.
     */
    public void removeWindowFocusListener(WindowFocusListener windowFocusListener) {
        if (windowFocusListeners == null) {
            return;
        }
        windowFocusListeners.remove(windowFocusListener);
    }

    /**
     * Add a new key listener to this activity. Only one listener per key is supported.
     *
     * @param keyCode The key code to become observable
     * @param keyListener The listener to handle the observable key
     * @return true in case this activity was able to add the key listener, false if it already
     *         contains a key listener for the provided key code.
     * @see {@link android.view.KeyEvent}
     * @see {@link com.calmetra.wmc.application.ui.BaseActivity.KeyListener}
     */
    public boolean addKeyListener(int keyCode, KeyListener keyListener) {
        // Returns false without replacing the existing listener; remove that listener first to
        // swap it.
        if (keyListeners.containsKey(keyCode)) {
            return false;
        }
        keyListeners.put(keyCode, keyListener);
        return true;
    }

    /**
     * Removes a key listener.
     *
     * @param keyListener The listener to remove.
     */
    public void removeKeyListener(KeyListener keyListener) {
        // A listener registered for several key codes is removed from all of them.
        Iterator<KeyListener> iterator = keyListeners.values().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(keyListener)) {
                iterator.remove();
            }
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Handle the menu key
        if (keyCode == KeyEvent.KEYCODE_MENU) {

            // Only when the FAB is not expanded
            final CustomFabContainer fab = (CustomFabContainer)findViewById(R.id.fab_container);
            // With the FAB expanded, the menu key skips the toolbar and goes to the key listeners.
            if (fab == null || !fab.isExpanded()) {
                // Let the toolbar handle the menu key
                final CustomToolbar toolbar = (CustomToolbar)findViewById(R.id.toolbar);
                // If the toolbar takes the menu key, the key listeners never see it.
                if (toolbar != null && toolbar.canShowOverflowMenu()) {
                    toolbar.showOverflowMenu();
                    return true;
                }
            }
        }

        if (keyListeners.containsKey(keyCode)) {
            KeyListener keyListener = keyListeners.get(keyCode);
            if (keyListener != null) {
                // A listener that returns false lets the event continue to the default handling.
                if (keyListener.onKeyPressed(keyCode)) {
                    return true;
                }
            } else {
                removeKeyListener(keyListener);
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Executes the pending fragment transactions, unless they are already being executed.
     *
     * @param fragmentManager The fragment manager associated with the current activity
     */
    public void executePendingTransitions(androidx.fragment.app.FragmentManager fragmentManager) {
        // Java monitors are reentrant, so the lock alone would not stop a nested call on the same
        // thread; the flag makes such a call return at once.
        synchronized (transitionLock) {
            UiLog.debug(TAG, "executing pending transitions - begin");

            /* we should make sure that this method isn't being executed twice at the same time */
            if (isExecutingTransitions) {
                UiLog.debug(TAG, "executing pending transitions - leaving because is already executing...");
                return;
            }

            isExecutingTransitions = true;
            fragmentManager.executePendingTransactions();
            UiLog.debug(TAG, "executing pending transitions - end");

            isExecutingTransitions = false;
        }
    }

    /**
     * Handles the specific target action
     *
     * @param action The provisioning action type
     * @param reason The reason that triggers the action
     */
    public void handleProvisioningAction(int action, int reason) {
        UiLog.debug(TAG, "startWifiProvisioning | provisioningAction=" + action);
        // Reason 0 is handled for the primary account and 1 for the secondary; other reasons are
        // ignored.
        if(reason == 0) {
            if (AccountManager.getInstance().hasPrimaryAccount()) {

                BaseActivity activity = BaseActivity.getCurrentActivity();

                // Exclusions are checked on the current activity, which may differ from this
                // instance. Nothing runs when no activity is current.
                if(activity != null && !(activity instanceof ExtensionOtpActivity)
                        && !(activity instanceof CallsActivity) && !(activity instanceof PostCallActivity)) {

                    switch (action) {
                        case 1001:
                            if (!isFinishing()) {
                                // Acts only in login mode 1. The in-progress check is made on the
                                // UI thread when the runnable runs, not at call time.
                                if (AccountLoginManager.getLoginMode() == 1) {
                                    runOnUiThread(() -> {
                                        if (!AccountLoginManager.getPrimaryManager().isRegistering()) {
                                            ActivityLauncher.openWithoutAnimation(this);
                                            ActivityUtils.finishAffinity(this);
                                        }
                                    });
                                }
                            }
                            break;
                        case 1002:
                            startActivity(IntentCreator.ProvisioningIntents.provisioningOtpIntent(this));
                            break;
                        default:
                            UiLog.warnMessage(TAG, "startWifiProvisioning | Invalid provisioning action. | " +
                                    "provisioningAction=" + action);
                            break;
                    }
                }
            }
        } else if (reason == 1){
            if (AccountManager.getInstance().hasSecondaryAccount()) {

                BaseActivity activity = BaseActivity.getCurrentActivity();

                if(activity != null &&
                        !(activity instanceof ExtensionOtpActivity) &&
                        !(activity instanceof RjilAcsAuthComercialProvisioningOtpActivity) &&
                        !(activity instanceof ProvisioningActivity)) {
                        startActivity(IntentCreator.ProvisioningIntents.ExtensionIntents.extensionOtpScreen(this));
                    }
                }
        }
    }

    @Override
    public void onSimSlotChanged(@NonNull SIMSlotInfo simSlotInfo, boolean isAvailable, int errorCode) {
        UiLog.debug(TAG, "onHardSimStateChanged | available=" + isAvailable + " | reason=" + errorCode);
        // Only error code 4 acts. Logout runs before the redirect, and both use code 7.
        if (errorCode == 4) {
            ProvisioningUtils.logout(7);
            ProvisioningUtils.handleRedirectToProvisioning(this, 7, true);
        }
    }
}
