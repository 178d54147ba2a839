/*
 * Counts down to the time when resend becomes possible, updating the resend button text on each
 * tick through the owning fragment's view. On completion it sets resendEnabled and applies the
 * button state again.
 */
package com.calmetra.wmc.provisioning.ui.extension;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.CompatibilityUtils;

import unnamed.UiLog;

/**
 * Timer that counts down until the OTP can be resent
 */
class ResendOtpTimer extends CountDownTimer {

    final ExtensionOtpFragment fragment;

    ResendOtpTimer(ExtensionOtpFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Ticks that arrive after the fragment's view is gone are skipped, but the timer keeps
        // running.
        if (!fragment.isFragmentUsable()) {
            UiLog.warnMessage(fragment.logTag, "startResendOtpTimer | onTick | Invalid fragment state.");
            return;
        }

        TextView timerTv = (TextView) fragment.getView().findViewById(R.id.btn_resend_otp);

        // For example, 125000 ms left gives 2 minutes and 5 seconds, shown as 02:05.
        long seconds = millisUntilFinished / 1000L % 60L;
        long minutes = millisUntilFinished / 60000L % 60L;

        String hms = String.format("%02d:%02d", minutes, seconds);

        timerTv.setText(fragment.getString(R.string.can_resend) + " " + hms);
        timerTv.setTextColor(CompatibilityUtils.getColorCompat(R.color.grey_30_percent_black));
    }

    @Override
    public void onFinish() {
        UiLog.info(fragment.logTag, "on otp tick finish");
        // Set before the usability check, so a later setupResendOtpOption enables resend even if
        // the view is gone now.
        fragment.resendEnabled = true;
        if (!fragment.isFragmentUsable()) {
            UiLog.warnMessage(fragment.logTag, "istartResendOtpTimer | onFinish | Invalid fragment state.");
            return;
        }

        TextView timerTv = (TextView) fragment.getView().findViewById(R.id.btn_resend_otp);
        timerTv.setText(R.string.resend_otp);
        timerTv.setTextColor(CompatibilityUtils.getColorCompat(R.color.wit_white_primary_color));
        // Applies the listener and the enabled state again from the updated flag.
        fragment.setupResendOtpOption();
    }
}
