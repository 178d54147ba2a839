/*
 * Submits the typed OTP. An empty field shows a toast and stops. Otherwise the fragment is
 * registered as the provisioning listener, the OTP is delivered, a registering dialog is shown and
 * the field is cleared.
 */
package com.calmetra.wmc.provisioning.ui.extension;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galsavik.join.R;
import com.calmetra.wmc.provisioning.ProvisioningDialogs;
import com.calmetra.wmc.utils.ToastUtils;

import unnamed.AccountHelper;
import unnamed.UserInputExtension;

/**
 * Submit OTP button listener
 */
class SubmitOtpClickListener implements View.OnClickListener {
    final ExtensionOtpFragment fragment;

    SubmitOtpClickListener(ExtensionOtpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        EditText otpEditText = (EditText) fragment.getView().findViewById(R.id.et_otp);
        String otpText = otpEditText.getText().toString();

        if (TextUtils.isEmpty(otpText)) {
            ToastUtils.showShortToastResId(R.string.login_trial_id_otp_invalid_or_missing);
            return;
        }

        UserInputExtension userInput = AccountHelper.getSecondaryAccountInfo();

        //noinspection ConstantConditions
        if (userInput != null) {
            // The listener is set before delivering so that the fragment can receive the outcome.
            userInput.setProvisioningListener(fragment);
            userInput.deliverOtp(true, otpText);
        }

        ProvisioningDialogs.showRegisteringDialog();

        // The field is cleared even when no secondary account info was present to receive the OTP.
        otpEditText.setText("");
    }
}
