/*
 * Reloads the accounts through the given AccountManagerImpl when a broadcast carries the
 * settings-update config action. Every received intent is logged, and other actions cause no
 * reload.
 */
package com.calmetra.wmc.accounts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.UiLog;

class SettingsUpdateReceiver extends BroadcastReceiver {

    final AccountManagerImpl manager;

    SettingsUpdateReceiver(AccountManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UiLog.debug("AccountManager", "receiver | onReceive | Received Intent. | action=" + intent.getAction());
        // The action is compared ignoring case, and a null action never matches.
        if ("com.galsavik.join.settings.SETTINGS_UPDATE_CONFIG".equalsIgnoreCase(intent.getAction())) {
            manager.loadAccounts();
        }
    }
}
