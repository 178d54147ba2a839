/*
 * Handles a tap on the resend OTP option of ExtensionOtpFragment. It needs a loaded active account
 * with a SIM manager API, otherwise it logs a warning and stops. Debuggable builds clear the OTP
 * callback, dismiss a notification, reconfigure the SIM manager and go home; other builds check
 * for multiple clients and then switch the fragment to manual registration.
 */
package com.calmetra.wmc.provisioning.ui.extension;

import android.view.View;

import com.dortatra.wcl.api.SIMManagerAPI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.MultipleClientsHelper;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.UiLog;

/**
 * Listener used to click on the resend OTP option
 */
class ResendOtpClickListener implements View.OnClickListener {

    /**
     * The owning fragment, which supplies the log tag and receives every action.
     */
    final ExtensionOtpFragment fragment;

    ResendOtpClickListener(ExtensionOtpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Account account = AccountManager.getInstance().getActiveAccount();

        if (account == null || !account.isLoaded()) {
            UiLog.warnMessage(fragment.logTag, "setupResendOtpOption | onClick | Invalid account state.");
            return;
        }

        SIMManagerAPI simManagerAPI = account.getSimManagerApi();
        if (simManagerAPI == null) {
            UiLog.warnMessage(fragment.logTag, "setupResendOtpOption | onClick | Invalid simManagerAPI.");
            return;
        }

        // The stored callback id is only logged here.
        int callId = PreferencesProvider.getExtPreferences().getCallbackId();
        UiLog.debug(fragment.logTag, "resend otp callback: " + callId);

        // Debuggable builds take this path and always return from it.
        if (WmcApplication.getInstance().isDebuggable()) {
            fragment.clearOtpCallback();
            NotificationHelper.getManager().requestDismiss(1, 1);
            simManagerAPI.reconfigure(1);

            // Navigation happens only while the fragment is usable, since a detached fragment has
            // no activity to start from or finish.
            if (fragment.isFragmentUsable()) {
                fragment.startActivity(IntentCreator.HomeIntents.goHome(fragment.getActivity()));
                fragment.getActivity().finish();
            }

            return;
        }

        // A true result from handleMultipleClients stops the flow.
        if (MultipleClientsHelper.handleMultipleClients(fragment.getActivity())) {
            UiLog.debug(fragment.logTag, "Cannot proceed, multiple clients found.");
            return;
        }

        // Reached only in non-debuggable builds when no multiple clients were found.
        fragment.switchToManualRegistration();
    }
}
