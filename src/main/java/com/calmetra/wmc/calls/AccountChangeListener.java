/*
 * Refresh hook that, only while the history API is available, subscribes the calls manager to
 * history events and registers itself as an account listener. When the history API is null, a
 * refresh does nothing.
 */
package com.calmetra.wmc.calls;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.utils.CoreApiProvider;

import unnamed.Refreshable;

/**
 * This class is to Handle account changes.
 */
class AccountChangeListener implements Refreshable
{
    final CallsManagerImpl manager;

    AccountChangeListener( CallsManagerImpl manager )
    {
        this.manager = manager;
    }

    @Override
    public void refresh()
    {
        if ( CoreApiProvider.getHistoryApi() != null )
        {
            manager.subscribeHistoryEvents();
            AccountManager.getInstance().addListener( this );
        }
    }
}
