/*
 * Drives the OTP entry screen shown during provisioning. It wires the back, submit and resend
 * controls, caps the OTP input length, and allows resending only after 180 seconds have passed
 * since the primary account's last OTP request. onResume registers for SIM and connectivity
 * changes, checks the current SIM state and either enables resend or starts a countdown; onPause
 * unregisters and cancels that countdown, so the two must stay balanced. SIM states that leave no
 * usable configuration, and loss of connectivity, both end the flow through exitOtpFlow. Leaving
 * the screen takes one of two paths, chosen by whether the application is debuggable: fail any
 * pending OTP callback and go home, or restart the login flow.
 */
package com.calmetra.wmc.provisioning.ui;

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
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.AccountHelper;
import unnamed.AccountLoginManager;
import unnamed.ConnectivityListener;
import unnamed.DialogManager;
import unnamed.NetworkObserver;
import unnamed.SimStateListener;
import unnamed.UiLog;

/**
 * {@link BaseFragment} implementation where Otp is handle activation.
 */
public class ProvisioningOtpFragment extends BaseFragment implements
        ConnectivityListener, SimStateListener {

    /**
     * The OTP field, looked up in setUIComponents; it stays null until then, or if the layout has
     * no et_otp view.
     */
    private EditText otpInput;

    /**
     * Current resend countdown, kept so that onPause, or a restart in startResendTimer, can cancel
     * it before a new one replaces it.
     */
    private CountDownTimer resendTimer;

    /**
     * Whether the resend control is active; onResume sets it true only when more than 180000 ms
     * have passed since the last OTP request, and setupResendOtpOption reads it.
     */
    boolean resendEnabled = false;

    public ProvisioningOtpFragment() {
        // logTag comes from BaseFragment and is used by every log call here, and by
        // ResendOtpClickListener through fragment.logTag.
        logTag = "RjilAcsAuthComercialProvisioningOtpFragment";
    }

    @Override
    public boolean consumeMenuEvent(int itemId) {
        switch (itemId) {
            // The back key cancels the OTP flow and is reported as consumed; any other id is
            // passed on to BaseFragment.
            case KeyEvent.KEYCODE_BACK:
                cancelOtp();
                return true;
        }
        return super.consumeMenuEvent(itemId);
    }


    /**
     * Same exit steps as exitOtpFlow, minus its up-front usability check; only the navigation home
     * is guarded by isFragmentUsable.
     */
    final void cancelOtp() {
        if (WmcApplication.getInstance().isDebuggable()) {

            // Check if otp callback is available
            if (AccountHelper.getPrimaryAccountInfo().getOtpCallback() != null) {
                // Reports failure with an empty code to the waiting callback, then clears it so it
                // is not invoked a second time.
                AccountHelper.getPrimaryAccountInfo().getOtpCallback().doOTPCallback(false, "");

                // Remove otp callback
                AccountHelper.getPrimaryAccountInfo().clearOtpCallback();
            }

            NotificationHelper.getManager().requestDismiss(1, 1);

            if (isFragmentUsable()) {
                // Start home activity
                startActivity(IntentCreator.HomeIntents.goHome(getActivity()));
                getActivity().finish();
            }
        } else {

            // Start login flow
            AccountLoginManager.getDefaultManager().handleActivityCreate(getActivity(), new Bundle());
        }
    }

    /**
     * Leaves the OTP screen after an exit-triggering SIM state or a loss of connectivity; when the
     * fragment is not usable it only logs and returns.
     */
    private void exitOtpFlow() {

        // Validate current view state
        if (!isFragmentUsable()) {
            UiLog.errorMessage(logTag, "invalid view state, unable to init otp request");
            return;
        }

        // Debuggable builds fail any pending OTP callback, dismiss the notification and go home,
        // finishing the host activity; otherwise the login flow is restarted with empty arguments.
        if (WmcApplication.getInstance().isDebuggable()) {

            // Check if otp callback is available
            if (AccountHelper.getPrimaryAccountInfo().getOtpCallback() != null) {
                AccountHelper.getPrimaryAccountInfo().getOtpCallback().doOTPCallback(false, "");

                // Remove otp callback
                AccountHelper.getPrimaryAccountInfo().clearOtpCallback();
            }

            NotificationHelper.getManager().requestDismiss(1, 1);

            if (isFragmentUsable()) {
                // Start home activity
                startActivity(IntentCreator.HomeIntents.goHome(getActivity()));
                getActivity().finish();
            }
        } else {

            // Start login flow
            AccountLoginManager.getDefaultManager().handleActivityCreate(getActivity(), new Bundle());
        }
    }

    /**
     * Set UI components for this fragment.
     */
    private void setUIComponents() {
        // Validate current view state
        if (!isFragmentUsable()) {
            UiLog.errorMessage(logTag, "setUIComponents | invalid view state");
            return;
        }


        // Reads ALLOW_BACK from the fragment arguments, so the fragment must have arguments; when
        // false, the back control is hidden and the screen can only be left by submit, resend or
        // an exit trigger.
        if (!getArguments().getBoolean("com.galsavik.join.intent.extra.ALLOW_BACK")) {
            // Hide back button, cannot exit this screen
            getView().findViewById(R.id.tv_back).setVisibility(View.GONE);
        } else {

            getView().findViewById(R.id.tv_back).setOnClickListener(
                    new BackClickListener(this));
        }

        // Submit otp
        getView().findViewById(R.id.tv_proceed).setOnClickListener(
                new OtpSubmitListener(this));

        // Set otp input filter
        otpInput = (EditText) getView().findViewById(R.id.et_otp);
        if (otpInput != null) {
            // Caps typed input at the OTP length from the account settings; for example, a length
            // of 6 rejects a seventh character.
            InputFilter[] filter = new InputFilter[] { new InputFilter.LengthFilter(
                    AccountManager.getInstance().getAccountSettings().getOtpLength()) };
            otpInput.setFilters(filter);
        }

        // Uses whatever resendEnabled holds at this point; onResume recomputes it and calls
        // setupResendOtpOption again.
        setupResendOtpOption();
    }

    /**
     * Re-attaches the click listener on each call and sets the enabled state and colour from
     * resendEnabled; the label text is set only in the enabled case.
     */
    final void setupResendOtpOption() {
        if (!isFragmentUsable()) {
            UiLog.errorMessage(logTag,"setupResendOtpOption | invalid view state");
            return;
        }

        TextView tv = (TextView) getView().findViewById(R.id.btn_resend_otp);

        tv.setOnClickListener(new ResendOtpClickListener(this));

        // Set resend option enabled or not
        tv.setEnabled(resendEnabled);

        if (resendEnabled) {
            tv.setText(R.string.resend_otp);
            tv.setTextColor(CompatibilityUtils
                    .getColorCompat(R.color.wit_white_primary_color));
        } else {
            tv.setTextColor(CompatibilityUtils
                    .getColorCompat(R.color.grey_30_percent_black));
        }
    }

    /**
     * Counts down the rest of the 180000 ms window: with the last request 60000 ms ago, delta is
     * 180000 - 60000 = 120000; a request older than the window gives a negative value, which is
     * clamped to 0.
     */
    private void startResendTimer() {
        // Get client timstamp
        long timestamp = AccountHelper.getPrimaryAccountInfo().getLastOtpRequestTime();

        // Get delta
        long delta = 180000L
                - (System.currentTimeMillis() - timestamp);

        // Validate delta
        if (delta < 0) {
            delta = 0;
        }

        // Cancel resend timer
        if (resendTimer != null) {
            resendTimer.cancel();
        }

        // Init resend timer
        resendTimer = unnamed.OtpTimer.getInstance().start(new ResendOtpTimer(this, delta, 1000L).start());

        UiLog.info(logTag, "start resend otp option timer: " + delta);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after the view exists, since setUIComponents finds its views through getView().
        setUIComponents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.acs_activation_comercial_provisioning_otp,
                container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Undoes the registrations made in onResume, so SIM and connectivity callbacks stop while
        // the screen is not in the foreground.
        AccountLoginManager.getDefaultManager().removeSimStateListener(this);
        NetworkObserver.get().removeCallListener(this);
        DialogManager.get().dismissDialog("Multiple joyn clients");

        // Cancel resend timer
        if (resendTimer != null) {
            // The cancelled countdown is not resumed later; onResume computes a fresh remaining
            // wait from the stored request time.
            resendTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AccountLoginManager.getDefaultManager().addSimStateListener(this);
        NetworkObserver.get().addCallListener(this);

        // The hint switches to the retry wording when the primary account reports an OTP retry.
        TextView tv = (TextView) getView().findViewById(R.id.tv_otp_hint);
        if (tv != null) {
            tv.setText(AccountHelper.getPrimaryAccountInfo().isOtpRetry() ?
                    R.string.acs_otp_info_retry : R.string.acs_otp_info);
        }

        // Validate current session state
        SIMManagerDefinitions.State sessionState = AccountLoginManager.getDefaultManager()
                .getSimState();
        // Handle current state
        handleSessionState(sessionState, SIMManagerDefinitions.Reason.NONE);

        // Get client timestamp
        long timestamp = AccountHelper.getPrimaryAccountInfo().getLastOtpRequestTime();
        // Elapsed time since the last OTP request; comparing it with 180000 ms decides whether
        // resend is available now or only after a countdown.
        long delta = System.currentTimeMillis() - timestamp;

        UiLog.info(logTag, "resend otp delta: " + delta);

        // The test is strictly greater: at exactly 180000 ms elapsed the timer path is taken, and
        // startResendTimer computes a remaining delta of 0.
        if (delta > 180000L) {
            resendEnabled = true;
        } else {
            resendEnabled = false;
            startResendTimer();
        }

        setupResendOtpOption();

    }

    /**
     * Passes the launching intent to BaseFragment.handleIntent before the fragment is returned to
     * the caller.
     */
    public static ProvisioningOtpFragment newInstance(Intent intent) {
        ProvisioningOtpFragment f = new ProvisioningOtpFragment();
        f.handleIntent(intent);
        return f;
    }

    /**
     * Handle current {@link SIMManagerDefinitions.State}
     */
    void handleSessionState(final SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason) {
        UiLog.debug(logTag, "handle session state: " + state + " reason: " + reason);

        // States with no active SIM or no usable configuration end the flow; the listed
        // configuring or active states leave the screen as it is; any other state is only logged.
        switch (state) {
            case NO_ACTIVE_SIM:
            case NOT_CONFIGURED:
            case DISABLED_CONFIG:
            case DISABLED_MASTERSWITCH:
                exitOtpFlow();
                break;


            case NOT_STARTED:
            case CONFIGURING:
            case CONFIGURED:
            case ENABLED:
            case NOT_WHITELISTED:
                break;
            default:
                UiLog.warnMessage(logTag, "handleSessionState | Invalid service manager state. | state=" + state);
                break;
        }
    }

    /**
     * Wraps the change in a SessionStateChangeTask and hands it to runWhenReady from BaseFragment,
     * instead of acting on the view directly.
     */
    @Override
    public void onSimStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason,
            Account account) {

        // Create session state change task
        FragmentSafeRunnable runnable = new SessionStateChangeTask(this, this, state, reason);

        // Run task
        runWhenReady(runnable);
    }

    @Override
    public void onConnectivityChanged(boolean isConnected, int flags) {
        UiLog.debug(logTag, "onConnectivityChanged | is platform connected: " + isConnected);

        // Unregisters before exiting, so further connectivity callbacks do not reach this fragment
        // during the exit; a reconnect is not acted on here.
        if(!isConnected) {
            NetworkObserver.get().removeCallListener(this);
            exitOtpFlow();
        }
    }

}
