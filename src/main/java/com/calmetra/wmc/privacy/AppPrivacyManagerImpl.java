/*
 * Keeps the app's lock state and passcode, and drives unlocking by passcode or fingerprint. When a
 * passcode is defined, the manager starts locked and registers itself with AppStateManager; its
 * scheduleLock posts a LockDelayTask to a Handler after lockDelay milliseconds, and
 * cancelScheduledLock removes pending work and resets the delay. Passcode attempts are compared
 * with the value held in default preferences: a match notifies auth callbacks and then unlocks,
 * while a mismatch reports error code 0 to them. Lock-state listeners get onCancel when the app
 * locks and onConfirm when it unlocks. Fingerprint work goes through a lazily created
 * FingerprintController with a FingerprintAuthCallback, and mapErrorCode and mapHelpCode translate
 * platform codes.
 */
package com.calmetra.wmc.privacy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.appstate.AppStateManager;
import com.calmetra.wmc.appstate.AppStateTracker;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.DefaultPreferences;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AppStateListener;
import unnamed.ConfirmationCallback;
import unnamed.FingerprintController;
import unnamed.StateListener;
import unnamed.UiLog;

/**
 * Implementation of {@link AppLockController} to manage app's privacy/lock features.
 *
 * @see AppLockController
 */
class AppPrivacyManagerImpl
        implements AppLockController, AppStateListener {

    /**
     * Copy-on-write lists let a callback add or remove listeners while the list is being iterated
     * without a ConcurrentModificationException.
     */
    private List<StateListener> authCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Created lazily by isFingerprintAvailable or authenticateWithFingerprint, whichever runs
     * first, and then shared by both.
     */
    private FingerprintController fingerprintHelper;
    /**
     * True from construction only when a passcode was already defined; otherwise it changes only
     * through lockApp and unlockApp.
     */
    private boolean locked;
    /**
     * Created by initLockState on the calling thread's Looper, null until then, and set back to
     * null by removePasscode.
     */
    private Handler handler;

    /**
     * Set just before a cancel is requested and cleared at the start of each fingerprint attempt.
     */
    boolean cancelRequested;
    /**
     * Delay in milliseconds for postDelayed; cancelScheduledLock resets it to the default, so a
     * value from setLockDelay lasts only until the next cancel.
     */
    int lockDelay;

    private final List<ConfirmationCallback> lockStateListeners = new CopyOnWriteArrayList<>();

    // === Constructors === //

    AppPrivacyManagerImpl() {
        if (AppPrivacySettings.isPasscodeDefined()) {
            locked = true;
            initLockState();
        }
    }

    // === Private Methods === //

    private String readStoredPasscode() {
        Context context = COMLibApp.getContext();
        final DefaultPreferences provider = PreferencesProvider.getDefaultPreferences();
        // Returns null when no passcode is stored.
        return provider.getString(context, "preference_passcode_key", null);
    }

    final void onAuthenticated() {
        // Auth callbacks are told before unlockApp runs, so while they run isLocked still returns
        // true.
        for (StateListener authCallback : authCallbacks) {
            if (authCallback != null) {
                authCallback.onCancel();
            }
        }
        unlockApp();
    }

    final void lockApp() {
        // The flag is set before the listeners run, so a listener that queries isLocked sees the
        // new state.
        locked = true;
        UiLog.debug("AppPrivacyManager", "onAppLocked: App is now locked!");
        for (ConfirmationCallback listener : lockStateListeners) {
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    private void unlockApp() {
        locked = false;
        UiLog.debug("AppPrivacyManager", "onAppUnlocked: App is now unlocked!");
        for (ConfirmationCallback listener : lockStateListeners) {
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    private void initLockState() {
        // Runs both from the constructor and from the first setPasscode; it starts listening to
        // app state but does not change the locked flag.
        lockDelay = AppPrivacySettings.getDefaultLockDelay();
        handler = new Handler();
        AppStateTracker mgr = AppStateManager.getInstance();
        mgr.addStateListener(this);
    }

    // === AppLockController implementation === //

    /**
     * Checks if Fingerprint Lock feature is available
     *
     * @return true if feature can be used, false otherwise
     */
    @Override
    public boolean isFingerprintAvailable() {
        // Reports false, without touching fingerprint hardware, when the lock feature is disabled
        // or the SDK is below API 23 (M).
        if (!AppPrivacySettings.isLockFeatureEnabled()) {
            return false;
        }

        if (!CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.M)) {
            return false;
        } else {
            if (fingerprintHelper == null) {
                Context context = COMLibApp.getContext();
                fingerprintHelper = new FingerprintController(context);
            }

            return fingerprintHelper.isFingerprintAvailable();
        }
    }

    /* (non-Javadoc)
     * @see AppLockController#isLocked
     */
    @Override
    public boolean isLocked() {
        return locked;
    }

    /* (non-Javadoc)
     * @see AppLockController#cancelFingerprintAuth
     */
    @Override
    public void cancelFingerprintAuth() {
        if (fingerprintHelper != null) {
            cancelRequested = true;
            fingerprintHelper.cancelAuthentication();
        }
    }

    /* (non-Javadoc)
     * @see AppLockController#authenticateWithFingerprint
     */
    @Override
    @SuppressLint("NewApi")
    public void authenticateWithFingerprint() {
        // Unlike isFingerprintAvailable, this path checks neither the settings nor the SDK level
        // before using the controller.
        if (fingerprintHelper == null) {
            Context context = COMLibApp.getContext();
            fingerprintHelper = new FingerprintController(context);
        }

        // Cleared so that a cancel from an earlier attempt does not carry over into this one.
        cancelRequested = false;
        fingerprintHelper.startAuthentication(new FingerprintAuthCallback(this));
    }

    /**
     * Store a given passcode, or remove the current one.
     *
     * @param code the new application passcode, or null to remove the current one
     */
    private void storePasscode(String code) {
        Context context = COMLibApp.getContext();
        DefaultPreferences provider = PreferencesProvider.getDefaultPreferences();
        provider.setString(context, "preference_passcode_key", code);
    }

    /* (non-Javadoc)
     * @see AppLockController#authenticateWithPasscode
     */
    @Override
    public void authenticateWithPasscode(final String code) {
        // Attempts while unlocked are ignored, and an empty or null code is rejected; neither case
        // notifies any callback.
        if (!locked) {
            UiLog.debug("AppPrivacyManager", "authenticateUsingPasscode. App is already unlocked!");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            UiLog.warnMessage("AppPrivacyManager", "authenticateUsingPasscode. Invalid passcode!");
            return;
        }

        String value = readStoredPasscode();

        // When no passcode is stored the stored value is null, so equals returns false and the
        // attempt is reported as error 0.
        if (code.equals(value)) {
            onAuthenticated();
        } else {
            notifyAuthError(0);
        }
    }

    /* (non-Javadoc)
     * @see AppLockController#setPasscode
     */
    @Override
    public void setPasscode(final String code) {
        if (TextUtils.isEmpty(code)) {
            UiLog.warnMessage("AppPrivacyManager", "setAppPasscode: Invalid passcode!");
            return;
        }

        // Only the first definition starts lock tracking; replacing an existing passcode just
        // overwrites the stored value. The app stays unlocked until a lock happens.
        if (!AppPrivacySettings.isPasscodeDefined()) {
            initLockState();
            AppPrivacySettings.setPasscodeDefined(true);
        }
        storePasscode(code);
    }

    /* (non-Javadoc)
     * @see AppLockController#removePasscode
     */
    @Override
    public void removePasscode() {
        UiLog.debug("AppPrivacyManager", "removeAppPasscode: Removing app passcode!");
        // Clears the stored value and the defined flag and stops listening to app state; the final
        // unlockApp notifies lock-state listeners even if the app was already unlocked.
        handler = null;
        storePasscode(null);
        AppPrivacySettings.setPasscodeDefined(false);
        AppStateManager.getInstance().removeStateListener(this);
        unlockApp();
    }

    /**
     * Forwards the code to each non-null auth callback through onCountChanged; passcode mismatches
     * use 0, and fingerprint failures can use the values from mapErrorCode.
     */
    final void notifyAuthError(final int errorCode) {
        for (StateListener callback : authCallbacks) {
            if (callback != null) {
                callback.onCountChanged(errorCode);
            }
        }
    }

    /* (non-Javadoc)
     * @see AppLockController#removeLockStateListener
     */
    @Override
    public void removeLockStateListener(final ConfirmationCallback listener) {
        if (listener == null) {
            UiLog.warnMessage("AppPrivacyManager", "unsubscribeOnAppLockStateChanged. Invalid listener");
            return;
        }

        lockStateListeners.remove(listener);
    }

    /* (non-Javadoc)
     * @see AppLockController#addLockStateListener
     */
    @Override
    public void addLockStateListener(final ConfirmationCallback listener) {
        if (listener == null) {
            UiLog.warnMessage("AppPrivacyManager", "subscribeOnAppLockStateChanged. Invalid listener");
            return;
        }

        lockStateListeners.add(listener);
    }

    /* (non-Javadoc)
     * @see AppLockController#removeAuthCallback
     */
    @Override
    public void removeAuthCallback(final StateListener callback) {
        if (callback == null) {
            UiLog.warnMessage("AppPrivacyManager", "subscribeAppAuthenticationEvents. Invalid callback!");
            return;
        }

        if (authCallbacks == null) {
            UiLog.warnMessage("AppPrivacyManager", "unsubscribeAppAuthenticationEvents. Invalid callbacks list!");
            return;
        }

        authCallbacks.remove(callback);
    }

    /* (non-Javadoc)
     * @see AppLockController#addAuthCallback
     */
    @Override
    public void addAuthCallback(final StateListener callback) {
        if (callback == null) {
            UiLog.warnMessage("AppPrivacyManager", "subscribeAppAuthenticationEvents. Invalid callback!");
            return;
        }

        if (authCallbacks == null) {
            // Re-creates the list if it is null, so adding never fails on a missing list.
            authCallbacks = new CopyOnWriteArrayList<>();
        }

        authCallbacks.add(callback);
    }

    /* (non-Javadoc)
     * @see AppLockController#setLockDelay
     */
    @Override
    public void setLockDelay(final int delay) {
        // Takes effect at the next scheduleLock; a task that is already posted keeps the delay it
        // was posted with.
        lockDelay = delay;
    }

    // === AppStateListener implementation === //

    /* (non-Javadoc)
     * @see AppStateListener#cancelScheduledLock
     */
    @Override
    public void cancelScheduledLock() {
        lockDelay = AppPrivacySettings.getDefaultLockDelay();
        // A null token removes every pending callback and message on this handler, including any
        // LockDelayTask already posted.
        handler.removeCallbacksAndMessages(null);
    }

    /* (non-Javadoc)
     * @see AppStateListener#scheduleLock
     */
    @Override
    public void scheduleLock() {
        // Each call posts another task; earlier ones stay pending unless cancelScheduledLock
        // removes them.
        handler.postDelayed(new LockDelayTask(this), lockDelay);
    }

    // === Error code mapping === //

    int mapErrorCode(int errorCode) {
        // FINGERPRINT_ERROR_LOCKOUT maps to 6, and every other error code maps to 7.
        switch (errorCode) {
            case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT:
                return 6;
            default:
                return 7;
        }
    }

    int mapHelpCode(int helpCode) {
        // PARTIAL maps to 2, IMAGER_DIRTY to 3, TOO_SLOW to 4 and TOO_FAST to 5; any other code,
        // for example FINGERPRINT_ACQUIRED_GOOD, falls through to 1.
        switch (helpCode) {
            case FingerprintManager.FINGERPRINT_ACQUIRED_PARTIAL:
                return 2;
            case FingerprintManager.FINGERPRINT_ACQUIRED_IMAGER_DIRTY:
                return 3;
            case FingerprintManager.FINGERPRINT_ACQUIRED_TOO_SLOW:
                return 4;
            case FingerprintManager.FINGERPRINT_ACQUIRED_TOO_FAST:
                return 5;
            default:
                return 1;
        }
    }
}
