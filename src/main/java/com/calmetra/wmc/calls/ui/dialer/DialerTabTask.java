/*
 * Asks a dialer fragment to set up its tab container for one account, but only when that account
 * still lacks a tab. It runs as a fragment-bound task. It holds DialerFragment.tabLock while it
 * checks the layout, the tab count and the existing tab tags. Only after those checks does it pick
 * a gate by account type and call setTabContainerUIComponents.
 */
package com.calmetra.wmc.calls.ui.dialer;

import android.text.TextUtils;

import com.google.android.material.tabs.TabLayout;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.AccountLoginManager;
import unnamed.UiLog;

class DialerTabTask extends FragmentSafeRunnable {

    /**
     * The dialer whose tab layout is checked and set up; kept apart from the BaseFragment handed
     * to the superclass.
     */
    final DialerFragment fragment;
    final Account account;

    DialerTabTask(DialerFragment fragment, BaseFragment dialerFragment, Account account) {
        super(dialerFragment);
        this.fragment = fragment;
        this.account = account;
    }

    @Override
    public void runOnFragment() {
        // Holding the shared static lock keeps the count check, the tag scan and the setup call as
        // one step against every other holder of the lock.
        synchronized (DialerFragment.tabLock) {
            // Nothing to do when the layout is gone or already has one tab per configured account;
            // e.g. 2 tabs with 2 configured accounts returns here.
            if (fragment.tabLayout == null || fragment.tabLayout.getTabCount() == fragment.getNumberOfConfiguredAccounts()) {
                return;
            }
            try {
                for (int i = 0; i < fragment.tabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = fragment.tabLayout.getTabAt(i);
                    if (tab != null) {
                        // A tab with no tag compares as an empty string; a tag equal to the
                        // account name means this account already has a tab.
                        if (TextUtils.equals(account.getName(), tab.getTag() != null ? tab.getTag().toString() : "")) {
                            return;
                        }
                    }
                }
            }
            catch (Exception e) {
                // A failure during the scan is only logged; execution falls through to the type
                // switch, so setup may still run.
                UiLog.warnMessage(fragment.logTag,
                        "onStateChanged | Unable to check if " + "tab is already in " + "tablayout");
            }
            int accountType = account.getType();
            switch (accountType) {
                case 1:
                    // Type 1 also needs the tab not hidden in preferences; type 0 only needs the
                    // default manager configured.
                    if (AccountLoginManager.getPrimaryManager().isConfigured() && !PreferencesProvider.getExtPreferences().isTabHidden()) {
                        fragment.setTabContainerUIComponents();
                    }
                    break;
                case 0:
                    if (AccountLoginManager.getDefaultManager().isConfigured()) {
                        fragment.setTabContainerUIComponents();
                    }
                    break;
                default:
                    UiLog.warnMessage(fragment.logTag, "onStateChanged | " + "Invalid account type: " + accountType);
            }
        }
    }
}
