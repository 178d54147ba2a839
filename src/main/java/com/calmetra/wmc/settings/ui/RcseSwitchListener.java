/*
 * Handles one account's master switch toggle. isChecked reads the stored state through the
 * preferences for the account index. onStateChanged writes the new state through the account
 * looked up again by that index. getTitle shows the extension title when the captured account is
 * the extension account.
 */
package com.calmetra.wmc.settings.ui;

import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.galsavik.join.R;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.utils.MultipleClientsHelper;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;
import unnamed.UiLog;

class RcseSwitchListener extends ToggleSettingAction.ToggleSettingBaseAction {

    final ExternalFragment externalFragment;
    final int accountIndex;
    final Account masterAccount;

    RcseSwitchListener(final ExternalFragment eF, final int accIndex, final Account account) {
        externalFragment = eF;
        accountIndex = accIndex;
        masterAccount = account;
    }

    @Override
    public void onStateChanged(androidx.fragment.app.Fragment fragmentManager, BaseAdapter adapter, final boolean isChecked)
    {
        // The account is fetched by index when the switch changes, not taken from masterAccount. A
        // missing or invalid account is logged, and nothing is written.
        Account account = AccountManager.getInstance().getAccount(Integer.valueOf(accountIndex));
        if (account == null || !account.isValid()) {
            UiLog.errorMessage(externalFragment.logTag,
                "getSettingRcseEnabled | onStateChanged | Invalid masterSwitchAccount");
            return;
        }

        // The switch is forced off when the multiple clients check reports a conflict
        if (MultipleClientsHelper
            .handleMultipleClientsWithFirstRun(fragmentManager.getActivity(), false)) {
            // On a reported conflict the switch is stored as off, whatever the user chose.
            account.getPreferences().setMasterSwitchEnabled(account, false);
            return;
        }
        account.getPreferences().setMasterSwitchEnabled(account, isChecked);
    }

    @Override
    public String getTitle(final SettingItem item) {
        // This is an identity comparison, so only the same instance as the extension account gets
        // the extension title.
        if (masterAccount != null && masterAccount == AccountManager.getInstance().getExtensionAccount()) {
            return externalFragment.getString(R.string.setting_rcse_ext_title);
        }
        return super.getTitle(item);
    }

    @Override
    public boolean isChecked() {
        return PreferencesProvider.getPreferences(accountIndex).isRcseEnabled(masterAccount);
    }
}
