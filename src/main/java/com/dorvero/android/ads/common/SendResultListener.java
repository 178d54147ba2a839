package com.dorvero.android.ads.common;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.dorvero.android.ads.util.Utility;

/**
 * Logs the end of the data broadcast that AppInstallReceiver sends to a newly installed app.
 */
final class SendResultListener implements PendingIntent.OnFinished {

    final AppInstallReceiver owner;

    SendResultListener(AppInstallReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void onSendFinished(PendingIntent pendingIntent, Intent intent, int resultCode,
                               String resultData, Bundle resultExtras) {
        Utility.showDebugLog("vmax", "AppInstallReceiver data sent, result " + resultCode);
    }
}
