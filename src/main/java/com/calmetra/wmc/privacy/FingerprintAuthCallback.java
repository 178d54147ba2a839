/*
 * Turns FingerprintManager results into manager calls: a success unlocks through onAuthenticated.
 * Errors, failed matches and help messages all become numeric codes that are sent through
 * notifyAuthError. The manager's cancelRequested flag decides whether an error with code 5 is
 * reported.
 */
package com.calmetra.wmc.privacy;

import android.hardware.fingerprint.FingerprintManager;

import unnamed.UiLog;

/**
 * Callback for fingerprint authentication operations.
 *
 * @see AppPrivacyManagerImpl
 */
class FingerprintAuthCallback
        extends FingerprintManager.AuthenticationCallback {

    final AppPrivacyManagerImpl manager;

    // === Constructors === //

    FingerprintAuthCallback(AppPrivacyManagerImpl manager) {
        super();
        this.manager = manager;
    }

    // === Overrides === //

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // The flag is set only by cancelFingerprintAuth. The same code arriving without that flag
        // is still reported.
        if (errorCode == 5 && manager.cancelRequested) {
            // Do not notify listeners if this is a cancel request
            return;
        }

        // Only the lockout error gets its own code; any other error becomes 7 and is logged here.
        int authResult = manager.mapErrorCode(errorCode);
        if (authResult == 7) {
            UiLog.warnMessage("AppPrivacyManager", "onAuthenticationError: "
                    + "An unexpected error occurred! errorCode = " + errorCode);
        }

        manager.notifyAuthError(authResult);
    }

    /* (non-Javadoc)
     * @see FingerprintManager.AuthenticationCallback#onAuthenticationFailed
     */
    @Override
    public void onAuthenticationFailed() {
        // A finger that is read but does not match reports code 1.
        manager.notifyAuthError(1);
    }

    /* (non-Javadoc)
     * @see FingerprintManager.AuthenticationCallback#onAuthenticationHelp
     */
    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help messages use the same channel as errors and reach auth callbacks as codes 1 to 5.
        manager.notifyAuthError(manager.mapHelpCode(helpMsgId));
    }

    /* (non-Javadoc)
     * @see FingerprintManager.AuthenticationCallback#onAuthenticationSucceeded
     */
    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Auth callbacks are notified first, and then the app is unlocked.
        manager.onAuthenticated();
    }
}
