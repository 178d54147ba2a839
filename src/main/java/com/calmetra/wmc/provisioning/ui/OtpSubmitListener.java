/*
 * Click handler for the OTP proceed button; it reads the code from the fragment's et_otp field and
 * submits it. An empty field only shows a toast. In a debuggable build, the code goes straight to
 * the primary account's pending OTP callback, the callback is cleared, and home is launched.
 * Otherwise, unless another client conflicts, the code is handed to the login manager as the
 * PASSWORD extra and the task's activities are finished.
 */
package com.calmetra.wmc.provisioning.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galsavik.join.R;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.MultipleClientsHelper;
import com.calmetra.wmc.utils.ToastUtils;

import unnamed.AccountHelper;
import unnamed.AccountLoginManager;
import unnamed.UiLog;

class OtpSubmitListener implements View.OnClickListener {

    final ProvisioningOtpFragment fragment;

    OtpSubmitListener(ProvisioningOtpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String otp = ((EditText) fragment.getView().findViewById(R.id.et_otp))
                .getText().toString();

        // isEmpty also covers a blank field. Nothing is sent and the screen stays open.
        if (TextUtils.isEmpty(otp)) {
            ToastUtils.showShortToastResId(R.string.login_trial_id_otp_invalid_or_missing);
            return;
        }

        if (WmcApplication.getInstance().isDebuggable()) {

            NotificationHelper.getManager().requestDismiss(1, 1);

            // Check if otp callback is available
            if (AccountHelper.getPrimaryAccountInfo().getOtpCallback() == null) {
                UiLog.warnMessage(fragment.logTag,"setUIComponents | onClick | Invalid OTP state.");
                // With no callback waiting there is nothing to pass the code to, so the user is
                // sent home instead of seeing an error.
                if (fragment.isFragmentUsable()) {
                    // Start home activity
                    fragment.startActivity(IntentCreator.HomeIntents.goHome(fragment.getActivity()));
                    fragment.getActivity().finish();
                }
                return;
            }

            // Pass otp to accounts module
            AccountHelper.getPrimaryAccountInfo().getOtpCallback().doOTPCallback(true, otp);

            // Remove otp callback
            AccountHelper.getPrimaryAccountInfo().clearOtpCallback();

            // doOTPCallback gets true with the typed code here, while the fragment's cancel and
            // exit paths pass false with an empty string. Clearing the callback after use means a
            // second tap takes the no-callback branch.
            if (fragment.isFragmentUsable()) {
                // Start home activity
                fragment.startActivity(IntentCreator.HomeIntents.goHome(fragment.getActivity()));
                fragment.getActivity().finish();
            }
        } else {

            // Check for multiple clients
            if (MultipleClientsHelper.handleMultipleClients(fragment.getActivity())) {
                UiLog.debug(fragment.logTag, "Cannot proceed, multiple clients found.");
                return;
            }

            ActivityLauncher.openIntentById(fragment.getActivity(), 0);

            // Build arguments
            Bundle args = new Bundle();
            // The same handleActivityCreate entry is used by the fragment's cancel path with an
            // empty bundle; here the bundle carries the code.
            args.putString("com.galsavik.join.intent.extra.PASSWORD", otp);

            // Start login
            AccountLoginManager.getDefaultManager().handleActivityCreate(fragment.getActivity(), args);

            // Finish related activities
            ActivityUtils.finishAffinity(fragment.getActivity());
        }
    }
}
