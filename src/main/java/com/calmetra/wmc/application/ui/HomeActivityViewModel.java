/*
 * Drives the home screen's startup checks as a small state machine published through LiveData.
 * Each check method tests one condition (provisioning, welcome wizard, what's new, default SMS
 * app, battery optimization) and sets an integer state. When a step needs nothing shown, it
 * records a skip state and relaunches the check coroutine. That coroutine runs CheckWizards on the
 * main dispatcher under this model's job, which onCleared cancels. Provisioning is re-tested in
 * every check, and losing it drops back to state 1. SIM and session callbacks from both login
 * controllers also restart the check.
 */
package com.calmetra.wmc.application.ui;

import android.os.Build;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.utils.AppPreferences;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.whatsnew.WhatsNewController;

import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import unnamed.AccountLoginManager;
import unnamed.BaseSessionController;
import kotlin.coroutines.CoroutineContext;
import unnamed.DefaultSmsAppController;
import unnamed.ExtensionLoginManager;
import unnamed.HomeActivityState;
import androidx.annotation.NonNull;
import org.jetbrains.annotations.Nullable;
import unnamed.ProvisioningController;
import unnamed.SessionRegistrationListener;
import unnamed.SimStateListener;
import kotlin.Unit;
import unnamed.UiLog;

public final class HomeActivityViewModel extends ViewModel implements CoroutineScope, SimStateListener, SessionRegistrationListener {

    // Variables
    int currentState;
    final String tag = "HomeActivityViewModel";
    /**
     * Only this model writes states, and observers get it as read-only LiveData through state. It
     * starts with no value and currentState starts at 0, so the first setState with any nonzero
     * state emits.
     */
    private final MutableLiveData<Integer> stateLiveData = new MutableLiveData<>();
    @NonNull
    private final LiveData<Integer> state = stateLiveData;

    //region dispatcher

    final Unit mainDispatcher = Unit.INSTANCE;

    /**
     * A job with no parent. Every coroutine launched from this scope becomes its child, so
     * cancelling it in onCleared stops all pending checks.
     */
    private final Job job = JobKt.Job((Job) null);

    @Override
    @NonNull
    public CoroutineContext getCoroutineContext() {
        // Combining the main dispatcher with job runs every check on the main thread, where
        // setState's LiveData.setValue call is allowed.
        return Dispatchers.getMain().plus(this.job);
    }

    //endregion

    public HomeActivityViewModel() {
        super();
        // Listeners are added before the first check so a SIM or session change can relaunch it.
        // checkProvisioningState removes them once provisioned.
        registerProvisionListeners();
        launchStateCheck();
    }

    @NonNull
    public final Job launchStateCheck() {
        // Each call starts a new coroutine running CheckWizards with this model. The returned Job
        // is not kept here; cancellation comes through the parent job.
        return BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CheckWizards(this));
    }

    @NonNull
    public final LiveData<Integer> getStateLiveData() {
        return state;
    }

    final void checkBatteryOptimization() {
        UiLog.debug(tag, "checkBatteryOptimization");

        // This guard is repeated in every check except checkProvisioningState. If provisioning was
        // lost, the state falls back to 1 and the check is rerun.
        if (!isProvisioned()) {
            setState(1);
            launchStateCheck();
            return;
        }

        // Neither branch relaunches the check, so states 9 and 10 end the chain here.
        if (shouldShowBatteryOptimization()) {
            setState(9);
        }
        else {
            setState(10);
        }
    }

    final void checkDefaultSmsApp() {
        UiLog.debug(tag, "checkDefaultSmsApp");

        if (!isProvisioned()) {
            setState(1);
            launchStateCheck();
            return;
        }

        if (shouldShowDefaultSmsApp()) {
            // The flag is cleared before state 7 is emitted. A later check then sees it off and
            // takes state 8.
            PreferencesProvider.getDefaultPreferences().setShowSmsDefaultAppDialog(false);
            setState(7);
        }
        else {
            setState(8);
            launchStateCheck();
        }
    }

    final void checkProvisioningState() {
        UiLog.debug(tag, "checkProvisioningState");

        // Once provisioned, the listeners are dropped and state 2 is followed by a new check.
        // Otherwise the chain waits in state 1 until a SIM or session callback relaunches it.
        if (isProvisioned()) {
            unregisterProvisionListeners();
            setState(2);
            launchStateCheck();
        }
        else {
            registerProvisionListeners();
            setState(1);
        }
    }

    final void checkWelcomeWizard() {
        UiLog.debug(tag, "checkWelcomeWizard");

        if (!isProvisioned()) {
            setState(1);
            launchStateCheck();
            return;
        }

        // Showing the wizard (state 3) stops the chain, while skipping it (state 4) relaunches the
        // check.
        if (shouldShowWelcomeWizard()) {
            setState(3);
        }
        else {
            setState(4);
            launchStateCheck();
        }
    }

    final void checkWhatsNew() {
        UiLog.debug(tag, "checkWhatsNew");

        if (!isProvisioned()) {
            setState(1);
            launchStateCheck();
            return;
        }

        if (shouldShowWhatsNew()) {
            setState(5);
        }
        else {
            setState(6);
            AppPreferences preferences = PreferencesProvider.getDefaultPreferences();
            // Storing the current version code makes it the saved version for later comparisons.
            preferences.setSavedApplicationVersionCode(AppUtils.getVersionCode());
            launchStateCheck();
        }
    }

    private final boolean isProvisioned() {
        ProvisioningController defaultController = AccountLoginManager.getDefaultManager();
        boolean isDefaultProvisioned = defaultController.isProvisioningCompleted();
        ExtensionLoginManager jseController = AccountLoginManager.getPrimaryManager();
        boolean isJseProvisioned = jseController.isProvisioned();
        UiLog.debug(tag, "isProvisioned | isDefaultProvisioned=" + isDefaultProvisioned + " isJseProvisioned=" + isJseProvisioned);

        // Either controller is enough. For example, default false and primary true gives true.
        return isDefaultProvisioned || isJseProvisioned;
    }

    private final boolean shouldShowBatteryOptimization() {
        // Below API 23 (M) there is no battery optimization exemption to ask for, so the prompt is
        // skipped.
        if (!CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.M)) {
            UiLog.debug(tag, "shouldShowBatteryOptimization | Current sdk is bellow Android M");
            return false;
        }

        boolean seen = PreferencesProvider.getDefaultPreferences().isBatteryOptimizationDialogSeen();
        boolean isBatteryOptimizationIgnored = DeviceUtils.isBatteryOptimizationIgnored();
        UiLog.debug(tag, "shouldShowBatteryOptimization | hasBatteryOptimizationDialogBeenShown=" + seen + " isIgnoringBatteryOptimization=" + isBatteryOptimizationIgnored);

        // The prompt is shown only when the dialog was never seen and the app is not already
        // exempt.
        return !seen && !isBatteryOptimizationIgnored;
    }

    private final boolean shouldShowDefaultSmsApp() {
        boolean isFeatureAvailable = PreferencesProvider.getDefaultPreferences().isShowSmsDefaultAppDialog();
        boolean nativeSmsAvailable = AccountManager.getInstance().getCapabilities().isNetworkAllowed();
        boolean isDefaultApp = DefaultSmsAppController.getInstance().isDefaultMessagingApp();
        UiLog.debug(tag, "shouldShowDefaultSmsApp | showSmsDefaultAppDialog=" + isFeatureAvailable + " isNativeSmsAvailable=" + nativeSmsAvailable + " isDefaultApp=" + isDefaultApp);

        // All three must hold: the preference flag is set, the network capability is allowed, and
        // the app is not already the default messaging app.
        return isFeatureAvailable && nativeSmsAvailable && !isDefaultApp;
    }

    private final boolean shouldShowWelcomeWizard() {
        // isFeatureAvailable is fixed at true, so the result depends only on the seen flag.
        boolean isFeatureAvailable = true;
        boolean wizardSeen = PreferencesProvider.getDefaultPreferences().isOobeWizardSeen();
        UiLog.debug(tag, "shouldShowWelcomeWizard | isWelcomeWizardEnabled=" + isFeatureAvailable + " hasWizardBeenShown=" + wizardSeen);
        return isFeatureAvailable && !wizardSeen;
    }

    private final boolean shouldShowWhatsNew() {
        final int currentAppVersion = AppUtils.getVersionCode();
        final int lastAppVersion = PreferencesProvider.getDefaultPreferences().getSavedApplicationVersionCode();
        final int whatsNewTargetVersion = WhatsNewController.getCurrentVersion();
        UiLog.debug(tag, "shouldShowWhatsNew | isWhatsNewEnabled=" + false + " lastAppVersion=" + lastAppVersion + " currentAppVersion=" + currentAppVersion + " whatsNewTargetVersion=" + whatsNewTargetVersion);

        // Returns false whatever versions are logged, so checkWhatsNew takes state 6.
        return false;
    }

    private final void registerProvisionListeners() {
        BaseSessionController defaultController = AccountLoginManager.getDefaultManager();
        defaultController.addActionListener(this);
        defaultController.addStateListener(this);

        BaseSessionController jseController = AccountLoginManager.getPrimaryManager();
        jseController.addActionListener(this);
        jseController.addStateListener(this);
    }

    private final void unregisterProvisionListeners() {
        BaseSessionController defaultController = AccountLoginManager.getDefaultManager();
        defaultController.removeStatusListener(this);
        defaultController.removeSessionListener(this);

        BaseSessionController jseController = AccountLoginManager.getPrimaryManager();
        jseController.removeStatusListener(this);
        jseController.removeSessionListener(this);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The parent job is cancelled first so no queued check runs after the model is cleared.
        this.job.cancel((CancellationException) null);
        unregisterProvisionListeners();
    }

    private final void setState(@HomeActivityState int state) {
        // Repeated states are dropped: calling setState(1) twice emits once, so observers react
        // only to transitions.
        if (currentState != state) {
            currentState = state;
            stateLiveData.setValue(state);
        }
    }

    @Override
    public void onSimStateChanged(@Nullable SIMManagerDefinitions.State state, @Nullable SIMManagerDefinitions.Reason reason,
            @Nullable Account account) {
        UiLog.debug(tag, "onStateChanged | state=" + state + " account=" + account);

        // Any SIM change relaunches the check, which lets a model waiting in state 1 advance.
        launchStateCheck();
    }

    @Override
    public void onSessionStateChanged(@Nullable Account account, @Nullable Session.SessionState sessionState,
            @Nullable Session.SessionRegistrationError errorCode, int methodType, int currentCloudAuthToken) {
        UiLog.debug(tag, "onStateChanged | sessionState=" + sessionState + " account=" + account);

        // Same as the SIM callback: any session change relaunches the check.
        launchStateCheck();
    }
}
