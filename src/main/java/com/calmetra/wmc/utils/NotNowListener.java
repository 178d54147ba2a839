/*
 * Handles the "not now" button of the multiple-clients dialog by turning off the active account's
 * master switch, and closes the current activity when the dialog came from the first-run flow.
 */
package com.calmetra.wmc.utils;

import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;
import unnamed.UiLog;

/**
 * Handles the "not now" option of the multiple clients dialog.
 */
final class NotNowListener implements UiCallback
{
    /**
     * Fixed at construction; it only decides whether the current activity is terminated after the
     * switch is turned off.
     */
    final boolean isFirstRun;

    NotNowListener( boolean isFirstRun )
    {
        this.isFirstRun = isFirstRun;
    }

    @Override
    public void handleUiEvent( BaseFragment fragment )
    {
        // Disable the RCS service on the master switch account
        final Account masterSwitchAccount = AccountManager.getInstance().getActiveAccount();
        // With no active account or an invalid one, nothing is changed and the activity stays
        // open; the failure is only logged.
        if ( masterSwitchAccount != null && masterSwitchAccount.isValid() )
        {
            masterSwitchAccount.getPreferences().setMasterSwitchEnabled( masterSwitchAccount, false );
            if ( isFirstRun && BaseActivity.getCurrentActivity() != null )
            {
                BaseActivity.getCurrentActivity().terminateCurrentActivity();
            }
        }
        else
        {
            UiLog.errorMessage( "MultipleClients", "setSettingRcsServiceEnabled | onStateChanged | Invalid masterSwitchAccount" );
        }
    }
}
