/*
 * Answers a status request broadcast with a status response broadcast that carries the current
 * registration notification status and a localized RCS state for the mobile and the fixed account.
 * onReceive ignores other actions, then builds the reply by calling getServiceStatusText once for
 * each account.
 */
package com.calmetra.wmc.application.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;

import unnamed.UiLog;
import unnamed.RegisterNotificationManager;

public class AppInfoReceiver extends BroadcastReceiver {
    private final String statusResponseAction = "com.galsavik.j4v.STATUS_RESPONSE";
    private final String statusInfoExtra = "J4V_STATUS_INFORMATION";
    private final String mobileServiceStatusExtra = "J4V_MOBILE_SERVICE_STATUS";
    private final String fixedServiceStatusExtra = "J4V_FIXED_SERVICE_STATUS";

    /**
     * The enabled or disabled text is chosen only when the account exists, is loaded and its
     * backend is configured. A null, unloaded or unconfigured account yields the not-configured
     * text, so the reply never depends on an account that is still loading.
     */
    private String getServiceStatusText(Account account2) {
        if (account2 != null && account2.isLoaded() && account2.getBackend().isConfigured()) {
            return COMLibApp.getContext().getString(account2.getPreferences().isRcsEnabled(account2)
                    ? R.string.setting_rcse_enabled_text
                    : R.string.setting_rcse_disabled_text);
        }
        return COMLibApp.getContext().getString(R.string.notification_not_configured);
    }

    @Override
    public void onReceive(Context context,
                          Intent intent) {
        UiLog.debug("AppInfoReceiver", "onReceive | action=" + intent.getAction());
        if (!intent.getAction().equals("com.galsavik.j4v.STATUS_REQUEST")) {
            return;
        }

        Intent response = new Intent();
        response.setAction(statusResponseAction);
        response.putExtra(statusInfoExtra, RegisterNotificationManager.getInstance().getCurrentNotificationStatusInformation());
        response.putExtra(mobileServiceStatusExtra,
                getServiceStatusText(AccountManager.getInstance().getMobileAccount()));
        response.putExtra(fixedServiceStatusExtra,
                getServiceStatusText(AccountManager.getInstance().getFixedAccount()));

        // The reply is a separate broadcast sent through the receiving context, not a result
        // returned to the sender, so the requester must listen for the response action to read it.
        context.sendBroadcast(response);
    }
}
