/*
 * Reacts to account changes: an account of type 0 makes this listener add itself as a filter on
 * the shared AccountManager and has the chatbots manager register its listeners.
 */
package com.calmetra.wmc.chatbots;

import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;

import unnamed.AccountListener;

class ChatbotsAccountListener implements AccountListener {

    final ChatbotsManagerImpl manager;

    ChatbotsAccountListener(ChatbotsManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void onAccountChanged(Account account) {
        // Any other type returns without calling either step.
        if (account.getType() == 0) {
            AccountManager.getInstance().addFilter(this);
            manager.registerListeners();
        }
    }
}
