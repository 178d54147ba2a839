/*
 * Handles a tap on the resend-OTP control. It requires a loaded current account with a SIM manager
 * API, reads the login mode and the active SIM slot, then picks one of two paths by whether the
 * application is debuggable. The debuggable path fails any pending OTP callback, asks the API to
 * reconfigure on that slot, resets the OTP state and returns home. The other path stops if
 * multiple clients are found; otherwise it resets the OTP state and restarts login with arguments
 * naming the resend action for the login mode.
 */
package com.calmetra.wmc.provisioning.ui;

import android.os.Bundle;
import android.view.View;

import com.dortatra.wcl.api.SIMManagerAPI;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.MultipleClientsHelper;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.AccountHelper;
import unnamed.AccountLoginManager;
import unnamed.UiLog;

class ResendOtpClickListener implements View.OnClickListener {

    /**
     * Fragment that owns the control; it supplies the log tag, the activity and navigation.
     */
    final ProvisioningOtpFragment fragment;

    ResendOtpClickListener(ProvisioningOtpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Account account = AccountManager.getInstance()
                .getCurrentAccount();
        // A missing or not yet loaded account ends the click after a warning, with no OTP state
        // changed.
        if (account == null || !account.isLoaded()) {
            UiLog.warnMessage(fragment.logTag,"setupResendOtpOption | onClick | Invalid account state.");
            return;
        }

        SIMManagerAPI api = account.getSimManagerApi();

        if (api == null) {
            UiLog.warnMessage(fragment.logTag,"setupResendOtpOption | onClick | Invalid simManagerAPI.");
            return;
        }

        Bundle args = new Bundle();

        // The login mode decides the resend action below: 1 selects the hard-SIM action with a
        // slot, 3 or 4 select the Mi-Fi action, and any other value selects neither.
        int resendOtpCallback = PreferencesProvider.getDefaultPreferences().getLoginMode();

        UiLog.debug(fragment.logTag,"resend otp callback: " + resendOtpCallback);

        SIMSlotInfo simSlotInfo = api.getActiveSIMSlotInfo();

        UiLog.debug(fragment.logTag, "active sim slot: " + DebugStrings.simSlotInfoToString(simSlotInfo));

        // Slot id from the active SIM slot info; a negative id such as -1 is replaced by slot 0
        // before it is used for reconfiguration or placed in the arguments.
        int simSlotIndex = simSlotInfo.getSlotId();

        // Validate sim slot index
        if (simSlotIndex < 0) {
            UiLog.warnMessage(fragment.logTag,"setupResendOtpOption | onClick| Invalid sim slot id, fallback to slot 0.");
            simSlotIndex = 0;
        }

        if (WmcApplication.getInstance().isDebuggable()) {

            // Check if otp callback is available
            if (AccountHelper.getPrimaryAccountInfo().getOtpCallback() != null) {
                AccountHelper.getPrimaryAccountInfo().getOtpCallback().doOTPCallback(false, "");

                // Remove otp callback
                AccountHelper.getPrimaryAccountInfo().clearOtpCallback();
            }

            NotificationHelper.getManager().requestDismiss(1, 1);

            // Reconfigure account by using api
            api.reconfigure(1,
                    simSlotIndex);

            AccountHelper.getPrimaryAccountInfo().resetOtpState();

            if (fragment.isFragmentUsable()) {
                // Start home activity
                fragment.startActivity(IntentCreator.HomeIntents.goHome(fragment.getActivity()));
                fragment.getActivity().finish();
            }
        } else {

            // Check for multiple clients
            if (MultipleClientsHelper.handleMultipleClients(fragment.getActivity())) {
                UiLog.debug(fragment.logTag,"Cannot proceed, multiple clients found.");
                return;
            }

            // Hardsim
            if (resendOtpCallback == 1) {
                args.putString("com.galsavik.join.intent.extra.ACTION", "com.galsavik.join.intent.extra.EXTRA_PROVISIONING_RESEND_OTP_HARDSIM");
                args.putInt("com.galsavik.join.intent.extra.EXTRA_PROVISIONING_RESEND_OTP_HARDSIM_SIM_SLOT", simSlotIndex);
            }

            // Mi-Fi
            else if ((resendOtpCallback == 3)
                    || (resendOtpCallback == 4)) {
                args.putString("com.galsavik.join.intent.extra.ACTION", "com.galsavik.join.intent.extra.EXTRA_PROVISIONING_RESEND_OTP_MIFI");
            }

            // Don't recognize option
            else {
                // An unknown mode is only logged. The OTP state is still reset and login still
                // starts, with args holding no action.
                UiLog.errorMessage(fragment.logTag,"invalid login mode: " + resendOtpCallback);
            }

            // The OTP state is reset on every path that reaches this line, before login is started
            // with the arguments built above.
            AccountHelper.getPrimaryAccountInfo().resetOtpState();

            AccountLoginManager.getDefaultManager().handleActivityCreate(fragment.getActivity(), args);
        }
    }
}
