/*
 * Shows the OTP input screen for extension provisioning and drives its resend countdown. The view
 * wires the back, submit and resend clicks to listener classes that call back into this fragment.
 * On each resume, refreshResendState and setupResendOtpOption compare the last OTP request time
 * against a three-minute window. They either enable resend or start a ResendOtpTimer that enables
 * it later. completeProvisioning and switchToManualRegistration both release the pending OTP
 * callback through clearOtpCallback before leaving: the first goes to home or the ACS options, the
 * second to settings with a SIM manager reconfigure.
 */
package com.calmetra.wmc.provisioning.ui.extension;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.AccountHelper;
import unnamed.AccountLoginManager;
import unnamed.DialogManager;
import unnamed.ExtensionLoginManager;
import unnamed.ProvisioningUserInput;
import unnamed.UiLog;
import unnamed.UserInputExtension;

/**
 * Otp user input fragment
 */
public class ExtensionOtpFragment extends BaseFragment implements ProvisioningUserInput.ProvisioningListener {

    /**
     * Shared with ResendOtpTimer, which sets it to true when the countdown ends;
     * setupResendOtpOption reads it to enable or disable the resend button.
     */
    boolean resendEnabled = false;
    /**
     * Only one timer is kept: starting a new one cancels the previous one, and onDestroy cancels
     * it so it stops updating a view that is gone.
     */
    private CountDownTimer resendTimer;

    public ExtensionOtpFragment() {
        logTag = "ExtensionOtpFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        return inflater.inflate(R.layout.acs_activation_comercial_provisioning_otp, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        // Removes the waiting-approval dialog once the OTP screen is shown.
        DialogManager.get().removeDialogById("Dialog Waiting Approval");
        setUIComponents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //noinspection ConstantConditions
        AccountHelper.getSecondaryAccountInfo().setProvisioningListener(null);

        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }

    /**
     * Sets up all of the ui components.
     */
    private void setUIComponents() {
        // Views are wired only when the fragment can be used; otherwise nothing is set and the
        // error is logged.
        if (!isFragmentUsable()) {
            UiLog.errorMessage(logTag, "setUIComponents | invalid view state");
            return;
        }

        View view = getView();
        view.findViewById(R.id.tv_back).setOnClickListener(new BackClickListener(this));
        view.findViewById(R.id.tv_proceed).setOnClickListener(new SubmitOtpClickListener(this));

        EditText otpET = (EditText) view.findViewById(R.id.et_otp);
        if (otpET != null) {
            InputFilter[] filters = new InputFilter[1];
            AccountConfigProvider accountConfigProvider = AccountManager.getInstance().getConfigProvider();
            // Without a config provider the length filter is never applied, and the field accepts
            // any length.
            if (accountConfigProvider == null) {
                return;
            }

            filters[0] = new InputFilter.LengthFilter(accountConfigProvider.getOtpMaxLength());
            otpET.setFilters(filters);
        }
    }

    @Override
    public void onOtpRetry() {
        // A retry refreshes the hint and the timer through runWhenReady, so the refresh waits
        // until the fragment is ready.
        runWhenReady(new ResendOtpHintTask(this, this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Order matters: refreshResendState computes resendEnabled, which setupResendOtpOption
        // then applies to the button.
        refreshResendState();
        setupResendOtpOption();
    }

    void refreshResendState() {
        View view = getView();

        TextView otpHintTV = (TextView) view.findViewById(R.id.tv_otp_hint);
        if (otpHintTV != null) {
            // Picks the retry hint text when the secondary account info reports an OTP retry.
            otpHintTV.setText(AccountHelper.getSecondaryAccountInfo().isOtpRetry() ? R.string.acs_otp_info_retry : R.string.acs_otp_info);
        }

        long prev = AccountHelper.getSecondaryAccountInfo().getLastOtpRequestTime();
        long now = System.currentTimeMillis();
        long delta = now - prev;

        UiLog.info(this.logTag, "resend otp delta: " + delta);

        // the OTP can be resent three minutes after the last request
        if (delta > 180000L) {
            resendEnabled = true;

        } else {
            resendEnabled = false;
            startResendOtpTimer();
        }
    }

    /**
     * This method setups the resend otp option
     */
    void setupResendOtpOption() {
        if (!isFragmentUsable()) {
            UiLog.errorMessage(logTag, "setupResendOtpOption | invalid view state");
            return;
        }

        // A new click listener is set on each call, and the button is enabled only when
        // resendEnabled is true; the countdown text is left to ResendOtpTimer.
        TextView timerTv = (TextView) getView().findViewById(R.id.btn_resend_otp);
        timerTv.setOnClickListener(new ResendOtpClickListener(this));
        timerTv.setEnabled(resendEnabled);

        if (resendEnabled) {
            timerTv.setText(R.string.resend_otp);
            timerTv.setTextColor(CompatibilityUtils.getColorCompat(R.color.wit_white_primary_color));

        } else {
            timerTv.setTextColor(CompatibilityUtils.getColorCompat(R.color.grey_30_percent_black));
        }
    }

    /**
     * This method starts the resend otp timer
     */
    private void startResendOtpTimer() {
        long last = AccountHelper.getSecondaryAccountInfo().getLastOtpRequestTime();
        // Remaining wait until three minutes after the last request, clamped to zero so that a
        // late start finishes at once and enables resend.
        long t = 180000L - (System.currentTimeMillis() - last);
        if (t < 0) {
            t = 0;
        }

        if (resendTimer != null) {
            resendTimer.cancel();
        }

        resendTimer = new ResendOtpTimer(this, t, 1000);
        resendTimer.start();

        UiLog.info(this.logTag, "start resend otp option timer: " + t);
    }

    /**
     * Stops the extension provisioning and leaves the OTP screen
     */
    void completeProvisioning() {
        // The provisioning state is reset and the unauthorized cancel is marked before the
        // callback is released and provisioning is stopped.
        AccountLoginManager.getPrimaryManager().setProvisioningState(0);

        ExtensionLoginManager q = AccountLoginManager.getPrimaryManager();
        q.markUnauthorizeCanceled();

        clearOtpCallback();

        ProvisioningUserInput userInput = AccountHelper.getSecondaryAccountInfo();
        if (userInput != null) {
            userInput.resetOtpState();
        }

        q.stopProvisioning();

        DialogManager.get().removeDialogById("Accept Terms and Conditions Extension");
        DialogManager.get().removeDialogById("Accept Terms and Conditions Extension Error");
        NotificationHelper.getManager().requestDismiss(1, 1);

        // The current task is finished first; then home or the ACS provisioning options is
        // started, depending on whether the default manager is active.
        ActivityUtils.finishAffinity(getActivity());

        if (AccountLoginManager.getDefaultManager().isActive()) {
            startActivity(IntentCreator.HomeIntents.goHome(getActivity()));
        } else {
            startActivity(IntentCreator.AcsProvisioningIntents.acsProvisioningOptions(getActivity()));
        }
    }

    /**
     * Notifies the provisioning engine of the cancelation
     */
    void clearOtpCallback() {
        UserInputExtension userInput = AccountHelper.getSecondaryAccountInfo();
        if (userInput != null) {
            // Notifies the provisioning listener and then clears it; nothing happens when no
            // secondary account info exists.
            userInput.notifyProvisioningListener();
            userInput.setProvisioningListener(null);
        }
    }

    /**
     * Switches from OTP to manual ACS registration
     */
    void switchToManualRegistration() {
        // The state is set before the OTP callback is released and aborted.
        AccountLoginManager.getPrimaryManager().setProvisioningState(4);

        clearOtpCallback();

        AccountHelper.getSecondaryAccountInfo().abortOtp();

        NotificationHelper.getManager().requestDismiss(1, 1);

        ActivityLauncher.openSettingsDefault(getActivity());
        AccountManager.getInstance().getActiveAccount().getSimManagerApi().reconfigure(1);
    }

    @Override
    public boolean consumeMenuEvent(int keyCode) {
        // Back ends provisioning in the same way as the back option; other keys fall through to
        // BaseFragment.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            completeProvisioning();
            return true;
        }

        return super.consumeMenuEvent(keyCode);
    }

    /**
     * Creates a new instance of the fragment, handing it the given intent
     *
     * @param intent The intent that triggered creation of this fragment
     * @return a new instance of the fragment
     */
    public static ExtensionOtpFragment newInstance(Intent intent) {
        ExtensionOtpFragment fragment = new ExtensionOtpFragment();
        // The triggering intent is handed to the fragment before the fragment is attached.
        fragment.handleIntent(intent);
        return fragment;
    }
}
