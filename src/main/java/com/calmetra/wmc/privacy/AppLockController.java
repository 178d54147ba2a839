package com.calmetra.wmc.privacy;

import unnamed.ConfirmationCallback;
import unnamed.StateListener;

/**
 * Interface describing the features available for handling the app lock.
 *
 * @see AppPrivacyManagerImpl
 */
public interface AppLockController
{

    // ======================= [ Methods ] ======================================================== //

    /**
     * Checks if the application's Fingerprint Lock feature is supported on the current device.
     *
     * @return {@code true} if the feature can be used, {@code false} otherwise
     */
    boolean isFingerprintAvailable();

    /**
     * Check if the current application is locked.
     *
     * @return the application's lock state
     */
    boolean isLocked();

    /**
     * Cancel Fingerprint authentication operation.
     */
    void cancelFingerprintAuth();

    /**
     * Start fingerprint authentication process.
     */
    void authenticateWithFingerprint();

    /**
     * Authenticate the user using passcode method.
     *
     * @param code Mandatory; the code to use for authentication
     */
    void authenticateWithPasscode(String code);

    /**
     * Set current application passcode with a new value.
     *
     * @param code Mandatory; the new application passcode
     */
    void setPasscode(String code);

    /**
     * Remove current application passcode.
     */
    void removePasscode();

    /**
     * Subscribe to be notified about authentication events.
     *
     * @param callback Mandatory; the listener to be called when an authentication event is triggered
     */
    void addAuthCallback(StateListener callback);

    /**
     * Unsubscribe from being notified about authentication events.
     *
     * @param callback Mandatory; the listener to be removed
     */
    void removeAuthCallback(StateListener callback);

    /**
     * Subscribe to be notified about app lock state changes.
     *
     * @param listener Mandatory; the listener to be called when the app's lock state changes
     */
    void addLockStateListener(ConfirmationCallback listener);

    /**
     * Unsubscribe from being notified about app lock state changes.
     *
     * @param listener Mandatory; the listener to be removed
     */
    void removeLockStateListener(ConfirmationCallback listener);

    /** Callers' name for {@link #addLockStateListener(ConfirmationCallback)}. */
    default void addListener(ConfirmationCallback listener) {
        addLockStateListener(listener);
    }

    /** Callers' name for {@link #removeLockStateListener(ConfirmationCallback)}. */
    default void removeListener(ConfirmationCallback listener) {
        removeLockStateListener(listener);
    }

    /**
     * Set the delay after which the application will be locked when moved to the background.
     *
     * @param delay The desired delay, in milliseconds
     */
    void setLockDelay(int delay);
}
