/*
 * Drives the splash screen from the integer application state published by the WmcApplication
 * controller LiveData. onApplicationStateChanged routes each state to one of four paths: showing
 * the proceed and exit buttons, hiding the splash views, an error dialog, or the redirect chain in
 * checkRedirection, which picks the migration, OTP, login, settings or home screen. The current
 * state is applied when the observer fires and again on every onResume. Permission results under
 * request code 57 pass through handleBackgroundLocationResult and handleCriticalPermissionsResult.
 * These can set mLocationPermissionPending, which the next showProceedButtons consumes to decide
 * whether to raise the location permission dialog.
 */
package com.calmetra.wmc.application.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.google.android.gms.analytics.Tracker;
import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.components.font.FontButton;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.AppMigrationHelper;
import com.calmetra.wmc.utils.AppPreferences;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.MultipleClientsHelper;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.Arrays;
import java.util.HashMap;

import unnamed.AccountHelper;
import unnamed.AccountLoginManager;
import unnamed.AccountManager2;
import unnamed.AppHelper;
import unnamed.ArrayUtilsKt;
import unnamed.ErrorCodeDialogs;
import unnamed.ExtensionLoginManager;
import unnamed.ProvisioningController;
import unnamed.ProvisioningUserInput;
import unnamed.UiCallback;
import unnamed.UiLog;
import unnamed.ViewIds;

public final class SplashScreenActivity extends BaseDialogActivity {

    // UI
    private HashMap viewCache;

    // Misc
    private boolean mLocationPermissionPending;

    // region Constructors

    public SplashScreenActivity() {
        // TAG is not declared here, so it comes from a superclass; it prefixes every UiLog message
        // this activity writes.
        TAG = "SplashScreenActivity";
    }

    // endregion

    // region Lifecycle

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen_activity);

        WmcApplication application = WmcApplication.getInstance();
        // Observation is bound to this activity's lifecycle, so the observer only gets updates
        // while the activity is started and is removed when it is destroyed.
        application.getController()
                .observe(this, new SplashStateObserver(this));
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Only request code 57 takes the critical permissions path; every other code goes to the
        // shared PermissionUtils handler.
        switch (requestCode) {
            case 57:
                // Request code of the critical permissions flow
                if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.Q)
                        && handleBackgroundLocationResult(permissions, grantResults)) {
                    return;
                }

                handleCriticalPermissionsResult(permissions, grantResults);
                break;
            default:
                PermissionUtils.onRequestPermissionsResult(this, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        LiveData<Integer> stateData = WmcApplication.getInstance()
                .getController();
        // getValue is null before the controller publishes anything; onApplicationStateChanged
        // maps that to 0, which hides the splash views. Reapplying the value here brings the
        // screen up to date whenever the activity resumes.
        Integer applicationState = stateData.getValue();
        onApplicationStateChanged(applicationState);
        super.onResume();
    }

    @Override
    protected void onStart() {
        Tracker tracker = WmcApplication.getInstance()
                .getTracker();
        // The tracker can be null, so tracking is toggled only when present: enabled before
        // super.onStart and disabled after super.onStop.
        if (tracker != null) {
            tracker.enableAutoActivityTracking(true);
        }

        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        Tracker tracker = WmcApplication.getInstance()
                .getTracker();
        if (tracker != null) {
            tracker.enableAutoActivityTracking(false);
        }
    }

    // endregion

    // region Persistent methods

    public View findCachedViewById(int id) {
        // The cache is created on first lookup and keyed by the boxed view id.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View findCachedViewById = (View) viewCache.get(Integer.valueOf(id));
        // A miss, including an id whose earlier lookup stored null, falls through to findViewById
        // and stores the result, so later calls for a present view cost one map lookup.
        if (findCachedViewById == null) {
            findCachedViewById = findViewById(id);
            viewCache.put(Integer.valueOf(id), findCachedViewById);
        }
        return findCachedViewById;
    }

    private UiCallback createController() {
        return new SplashProceedListener(this);
    }

    /**
     * Package-private static bridges that let other classes in this package reach the private
     * createController and onApplicationStateChanged.
     */
    static UiCallback getController(SplashScreenActivity activity) {
        return activity.createController();
    }

    static void dispatchApplicationState(SplashScreenActivity activity, Integer state) {
        activity.onApplicationStateChanged(state);
    }

    @SuppressLint("SwitchIntDef")
    private void onApplicationStateChanged(@Nullable Integer newState) {
        // Null is treated as state 0, which lands in the default branch.
        int state = newState == null ? 0 : newState;
        UiLog.debug(TAG, "onChanged | applicationState=" + state);

        // States 3 and 4 show the buttons, 11 hides the views and shows the invalid-user dialog, 6
        // shows the account load error, and 10 runs the redirect chain; any other value hides the
        // splash views.
        switch (state) {
            case 3:
            case 4:
                showProceedButtons();
                break;
            case 11:
                showLoadingState();
                break;
            case 6:
                ErrorCodeDialogs.showAccountLoadError(this);
                break;
            case 10:
                checkRedirection();
                break;
            default:
                hideSplashViews();
                break;
        }
    }

    private void showLoadingState() {
        // Skipped once the activity is finishing, because a state change can still arrive after a
        // redirect has called finish.
        if (isFinishing()) {
            return;
        }

        // Hide splash related views
        hideSplashViews();

        AppHelper.showInvalidUserDialog(this);
    }

    private void showProceedButtons() {
        if (isFinishing()) {
            return;
        }

        // Read before anything else because the call clears the one-shot flag; the same result
        // disables the proceed button and raises the dialog at the end of this method.
        final boolean showLocationPermissionDialog = shouldShowLocationPermissionDialog();

        // Update main image
        ImageView mainImage = (ImageView) findCachedViewById(ViewIds.iv_main_image);
        mainImage.setVisibility(View.VISIBLE);

        // Update main text
        LinearLayout mainTextContainer = (LinearLayout) findCachedViewById(ViewIds.ll_main_text_container);
        mainTextContainer.setVisibility(View.VISIBLE);

        TextView mainTitle = (FontTextView) findCachedViewById(ViewIds.tv_title);
        mainTitle.setVisibility(View.VISIBLE);

        TextView mainDescription = (FontTextView) findCachedViewById(ViewIds.tv_description);
        mainDescription.setVisibility(View.VISIBLE);

        // Update proceed button
        Button btnProceed = (FontButton) findCachedViewById(ViewIds.btn_proceed);
        btnProceed.setVisibility(View.VISIBLE);
        btnProceed.setEnabled(!showLocationPermissionDialog);

        // Listeners are attached again on each call and removed in hideSplashViews, so hidden
        // buttons keep no click handler.
        btnProceed.setOnClickListener(new SplashRetryClickListener(this));

        // Update exit button
        TextView exitButton = (FontTextView) findCachedViewById(ViewIds.btn_exit);
        exitButton.setVisibility(View.VISIBLE);

        exitButton.setOnClickListener(new SplashExitClickListener(this));

        if (showLocationPermissionDialog) {
            // Show the location permission if the critical permission flow just ended
            // and the location permission was missing
            PermissionUtils.showPermissionDialog(this, createController(), true);
        }
    }

    private void hideSplashViews() {
        if (isFinishing()) {
            return;
        }

        // Image
        ImageView imageView = (ImageView) findCachedViewById(ViewIds.iv_main_image);
        imageView.setVisibility(View.GONE);

        // Text
        LinearLayout mainTextContainer = (LinearLayout) findCachedViewById(ViewIds.ll_main_text_container);
        mainTextContainer.setVisibility(View.GONE);

        TextView mainTitle = (FontTextView) findCachedViewById(ViewIds.tv_title);
        mainTitle.setVisibility(View.GONE);

        TextView mainDescription = (FontTextView) findCachedViewById(ViewIds.tv_description);
        mainDescription.setVisibility(View.GONE);

        // Proceed button
        Button proceedButton = (FontButton) findCachedViewById(ViewIds.btn_proceed);
        proceedButton.setVisibility(View.GONE);
        proceedButton.setOnClickListener(null);

        // Exit button
        TextView exitButton = (FontTextView) findCachedViewById(ViewIds.btn_exit);
        exitButton.setVisibility(View.GONE);
        exitButton.setOnClickListener(null);
    }

    private void checkRedirection() {
        // check if account migration is needed
        AppMigrationHelper migrationHelper = AppMigrationHelper.getInstance();
        // The checks run in a fixed order and the first that matches wins: migration, multiple
        // clients, pending OTP, no account, ongoing provisioning, extension registration, and
        // finally home.
        if (migrationHelper.shouldMigrate()) {
            UiLog.warnMessage(TAG, "checkRedirection | Migration pending.");
            startActivity(IntentCreator.ProvisioningIntents.migrationScreen());
            ActivityUtils.finishActivity(this);
            return;
        }
        // Every account is started with start(false), and the activity stays open behind the
        // multiple-clients dialog instead of finishing.
        if (MultipleClientsHelper.hasMultipleClients()) {
            final AccountManager2 accountManager = AccountManager.getInstance();
            for (final Account account : accountManager.getAllAccounts()) {
                account.start(false);
            }
            MultipleClientsHelper.createMultipleClientsDialog(this, true);
            return;
        }
        ProvisioningUserInput provisioningInput;
        // check if we are waiting for an otp validation
        if ((provisioningInput = AccountHelper.getPrimaryAccountInfo()) != null
                && provisioningInput.getOtpCallback() != null) {
            startActivity(IntentCreator.ProvisioningIntents.provisioningOtpIntent(
                    COMLibApp.getContext()));
            ActivityUtils.finishActivity(this);
            return;
        } else if ((provisioningInput = AccountHelper.getSecondaryAccountInfo()) != null
                && provisioningInput.getOtpCallback() != null) {
            startActivity(IntentCreator.ProvisioningIntents.ExtensionIntents.extensionOtpScreen(
                    COMLibApp.getContext()));
            ActivityUtils.finishActivity(this);
            return;
        } else if (!(AccountLoginManager.getDefaultManager()
                .hasAccount() || AccountLoginManager.getPrimaryManager()
                .hasAccount())) {
            if (AccountLoginManager.getLoginMode() == 1) {
                ActivityLauncher.openWithoutAnimation(this);
                ActivityUtils.finishActivity(this);
            }
            return;
        }
        // check if the UI flow is still going from a previous login creation step
        ProvisioningController defaultManager = AccountLoginManager.getDefaultManager();
        // This branch and the registering branch below end with finish() directly, unlike the
        // other redirects, which use ActivityUtils.finishActivity.
        if (defaultManager.isProvisioningOngoing()) {
            AppPreferences preferences = PreferencesProvider.getDefaultPreferences();
            ActivityLauncher.openSettingsWithFlag(this, preferences.getCommercialLoginMode(), true);
            finish();
            return;
        }
        ExtensionLoginManager extensionManager = AccountLoginManager.getPrimaryManager();
        if (extensionManager.isRegistering()) {
            ActivityLauncher.openSettingsDefault(this);
            finish();
            return;
        }
        redirectToHome();
    }

    private void redirectToHome() {
        // Guards against a second redirect when the state is reapplied while the activity is
        // already finishing.
        if (isFinishing()) {
            return;
        }

        // Set splash screen as seen
        PreferencesProvider.getDefaultPreferences()
                .setSplashScreenSeen(this);

        // Go to home activity
        Intent homeIntent = IntentCreator.HomeIntents.goHome(this);
        // setFlags replaces any flags the intent already carried with FLAG_ACTIVITY_NO_ANIMATION
        // alone.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(homeIntent);
        // Passing 0 for both resources suppresses the enter and exit transition.
        overridePendingTransition(0, 0);
        ActivityUtils.finishActivity(this);
    }

    private boolean shouldShowLocationPermissionDialog() {
        // mLocationPermissionPending is a one-shot flag: it is set in
        // handleCriticalPermissionsResult and consumed here.
        if (!mLocationPermissionPending) {
            return false;
        }

        // The flag is cleared before the check, so a second call returns false even if location is
        // still the only missing permission.
        mLocationPermissionPending = false;

        if (PermissionUtils.isOnlyMissingPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            UiLog.debug(TAG,
                    "shouldShowLocationPermissionDialog | Location is the only missing critical permission! Showing the dialog!");
            return true;
        } else {
            UiLog.debug(TAG,
                    "shouldShowLocationPermissionDialog | Location is NOT the only missing critical permission! Discarding!");
            return false;
        }
    }

    private void handleCriticalPermissionsResult(String[] permissions, int[] grantResults) {
        // The shared handler always sees the full result before this method's own checks run.
        PermissionUtils.onRequestPermissionsResult(this, permissions, grantResults);

        // Assumes grantResults is at least as long as permissions. Only the first denied
        // permission gets a snackbar, and the method returns without touching the pending flag.
        final int count = permissions.length;
        for (int i = 0; i < count; i++) {
            if (!PermissionUtils.isGranted(grantResults[i])) {
                PermissionUtils.showPermissionSnackbar(this, permissions[i]);
                return;
            }
        }

        // The flag is set only when fine location was not among the requested permissions; an
        // empty result also reaches this branch and sets it.
        if (ArrayUtilsKt.contains(permissions, Manifest.permission.ACCESS_FINE_LOCATION)) {
            UiLog.debug(TAG,
                    "handleCriticalPermissionsResult | Discarding! Location permission included!");
        } else {
            UiLog.debug(TAG,
                    "handleCriticalPermissionsResult | Location permission included!");
            mLocationPermissionPending = true;
        }
    }

    private boolean handleBackgroundLocationResult(String[] permissions, int[] grantResults) {
        // At least two entries are needed, since background location alone would leave nothing to
        // forward.
        if (permissions.length <= 1) {
            return false;
        }

        if (!ArrayUtilsKt.contains(permissions, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            return false;
        }

        // Example: permissions [FINE_LOCATION, BACKGROUND_LOCATION] with results [granted, denied]
        // become [FINE_LOCATION] with [granted], are forwarded, and the method returns true.
        final int originalCount = permissions.length;
        final int newCount = originalCount - 1;

        final int[] newGrantResults = new int[newCount];
        String[] newPermissions = new String[newCount];
        Arrays.fill(newPermissions, "");
        int newIndex = 0;

        for (int i = 0; i < originalCount; i++) {
            String permission = permissions[i];
            int grantResult = grantResults[i];

            if (Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permission)) {
                // A granted background entry returns false, so the caller handles the unmodified
                // result.
                if (PermissionUtils.isGranted(grantResult)) {
                    // Background permission granted. Call original handler
                    return false;
                }
            } else {
                // Any denied non-background entry also returns false, so the caller's normal
                // handling shows the snackbar for it.
                if (!PermissionUtils.isGranted(grantResult)) {
                    // Non-background permission denied. Call original handler
                    return false;
                } else {
                    // Stops before writing past the shortened arrays.
                    if (newIndex == newCount) {
                        // Count wrong
                        return false;
                    }

                    newPermissions[newIndex] = permission;
                    newGrantResults[newIndex] = grantResult;
                    newIndex++;
                }
            }
        }

        UiLog.debug(TAG,
                "handleCriticalPermissionsResult29 | background location permission was removed from the results!");

        // The trimmed result goes through the normal handler; returning true tells
        // onRequestPermissionsResult that it has been handled.
        handleCriticalPermissionsResult(newPermissions, newGrantResults);
        return true;
    }

    // endregion

}
