/*
 * Turns on sync preferences for one account when run as a UI callback. Which flags it enables
 * depends on the account manager's global sync setting.
 */
package com.calmetra.wmc.chats;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.UiCallback;

final class AccountSyncAction implements UiCallback {
    final Account account;

    AccountSyncAction(Account account) {
        this.account = account;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        // When sync is allowed, contacts, history and group chats are all enabled; otherwise only
        // contacts are.
        if (AccountManager.getInstance().getSettings().isSyncAllowed()) {
            PreferencesProvider.getDefaultPreferences().setSyncContacts(account, true);
            PreferencesProvider.getDefaultPreferences().setSyncHistory(account, true);
            PreferencesProvider.getDefaultPreferences().setSyncGroupChats(account, true);
        } else {
            PreferencesProvider.getDefaultPreferences().setSyncContacts(account, true);
        }

        // Message sync is enabled in both branches.
        PreferencesProvider.getDefaultPreferences().setSyncMessages(account, true);
    }
}
