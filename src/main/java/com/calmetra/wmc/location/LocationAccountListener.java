/*
 * Subscribes the LocationManager to notifications once an account change reports a loaded account
 * of type 0. Every change is logged first, and a null, unloaded or other-type account leads to
 * nothing more.
 */
package com.calmetra.wmc.location;

import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.utils.DebugStrings;

import unnamed.AccountListener;
import unnamed.UiLog;

final class LocationAccountListener implements AccountListener
{

    @Override
    public void onAccountChanged(Account account2)
    {
        UiLog.debug("LocationManager", "subscribeNotifications | onAccountReady | account=" + DebugStrings.accountToString(account2));

        if (account2 != null && account2.isLoaded() && account2.getType() == 0)
        {
            LocationManager.subscribeNotifications();
        }
    }

}
