/*
 * Checks the number typed on the login screen and either shows a short warning or submits it. A
 * valid number is stored on the primary account, the registering dialog is shown, and the pending
 * primary identity callback receives the number with the account's service provider. The provider
 * list and the callback are then cleared, so one callback is answered by one submission.
 */
package com.calmetra.wmc.provisioning;

import android.text.TextUtils;
import android.view.View;

import com.galsavik.join.R;
import com.dortatra.wcl.ServiceProvider;
import com.dortatra.wcl.UserInputInterface;
import com.calmetra.wmc.components.SnackbarUtils;

import java.util.List;

import unnamed.AccountHelper;

/**
 * Listener for submitting the MSISDN number.
 */
class MsisdnSubmitListener implements View.OnClickListener {

    final ProvisioningLoginACSActivity activity;

    MsisdnSubmitListener(ProvisioningLoginACSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String enteredNumber = activity.getEnteredNumber();
        // A null or empty entry, or one shorter than seven characters such as "123456", only shows
        // the warning and changes no account state.
        if (TextUtils.isEmpty(enteredNumber) || enteredNumber.length() < 7) {
            SnackbarUtils.showShortRes(activity.findViewById(android.R.id.content), R.string.dialog_msisdn_warn);
        } else {
            AccountHelper.getPrimaryAccountInfo().setMsisdn(enteredNumber);
            ProvisioningDialogs.showRegisteringDialog();
            AccountHelper.getPrimaryAccountInfo().getPrimaryIdentityCallback().doPrimaryIdentityCallback(true, 0, enteredNumber,
                    AccountHelper.getPrimaryAccountInfo().getServiceProvider());
            // The clearing runs after the callback, so the callback still gets the provider chosen
            // on the account.
            AccountHelper.getPrimaryAccountInfo().setServiceProviders((List<ServiceProvider>) null);
            AccountHelper.getPrimaryAccountInfo().setPrimaryIdentityCallback((UserInputInterface.PrimaryIdentityCallback) null);
        }
    }
}
