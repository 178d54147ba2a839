/*
 * Counts down the wait before an OTP may be resent, rewriting the fragment's resend button on each
 * tick and restoring it when the countdown ends. It writes the fragment's resendEnabled flag, uses
 * its logTag, and hands control back through setupResendOtpOption once the button is reset. Each
 * callback checks isFragmentUsable before touching the view, because the timer keeps running
 * independently of the fragment.
 */
package com.calmetra.wmc.provisioning.ui;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.CompatibilityUtils;

import unnamed.UiLog;

class ResendOtpTimer extends CountDownTimer {

    final ProvisioningOtpFragment fragment;

    ResendOtpTimer(ProvisioningOtpFragment fragment, long timerDuration, long interval) {
        super(timerDuration, interval);
        this.fragment = fragment;
    }

    /**
     * Called when the timer for resending OTP is finished
     */
    @Override
    public void onFinish() {
        UiLog.info(fragment.logTag, "on otp tick finish");

        // Set before the usability check, so resending becomes allowed even when the view is gone
        // and the button cannot be updated.
        fragment.resendEnabled = true;

        // Check fragment state
        if (!fragment.isFragmentUsable()) {
            UiLog.warnMessage(fragment.logTag, "istartResendOtpTimer | onFinish | Invalid fragment state.");
            return;
        }

        // Put the resend button ready to use
        TextView resendOtpTrigger = fragment.getView().findViewById(R.id.btn_resend_otp);
        resendOtpTrigger.setText(R.string.resend_otp);
        resendOtpTrigger.setTextColor(CompatibilityUtils.getColorCompat(R.color.wit_white_primary_color));
        fragment.setupResendOtpOption();
    }

    /**
     * Called at each interval, with current timer remaining time
     *
     * @param millisUntilFinished The amount of time until finished
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // Check fragment state
        if (!fragment.isFragmentUsable()) {
            UiLog.warnMessage(fragment.logTag, "startResendOtpTimer | onTick | Invalid fragment state.");
            return;
        }

        TextView resendOtpTrigger = fragment.getView().findViewById(R.id.btn_resend_otp);

        // Minutes and seconds come from the remaining milliseconds, with minutes wrapping at 60.
        // For example, 75000 ms gives 75000 / 60000 = 1 and 75000 / 1000 % 60 = 15, shown as
        // 01:15.
        String disabled = String.format("%02d:%02d",
                (millisUntilFinished / 60000) % 60,
                (millisUntilFinished / 1000) % 60);
        String enable = fragment.getString(R.string.can_resend) + " " + disabled;
        resendOtpTrigger.setText(enable);
        resendOtpTrigger.setTextColor(CompatibilityUtils.getColorCompat(R.color.grey_30_percent_black));
    }
}
