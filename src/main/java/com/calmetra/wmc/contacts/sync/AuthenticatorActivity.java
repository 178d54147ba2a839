/*
 * Adds this app's Android account, turns on automatic contacts sync for it, then hands the user on
 * and closes. onCreate first checks that the user is the admin user. Only then does it post a
 * message, delayed by 500 ms, to a handler on this activity. handleMessage creates the account and
 * reports the outcome to the account authenticator. It then opens the splash screen if login mode
 * 1 or 2 has never been provisioned, and finishes.
 */
package com.calmetra.wmc.contacts.sync;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;

import com.galsavik.join.R;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.ToastUtils;
import com.calmetra.wmc.utils.UriConstants;

import unnamed.AccountLoginManager;
import unnamed.AppHelper;
import unnamed.UiLog;

public class AuthenticatorActivity extends AccountAuthenticatorActivity implements Handler.Callback
{
    /**
     * Create account.
     */
    private void createAccount()
    {
        // Create new mAccount account
        Account mAccount = new Account("SampleVoice", "com.galsavik.join");

        // Attempt to add Account to system
        UiLog.debug("AccountSyncActivity","handleAccountCreating | Adding mAccount to mAccount manager...");

        // addAccountExplicitly returns false when the account cannot be added, for example when it
        // already exists.
        boolean success = AccountManager.get(this).addAccountExplicitly(mAccount, UriConstants.placeholderString, null);

        // Check if addingAccount was successful
        if (success)
        {
            UiLog.info("AccountSyncActivity","handleAccountCreating | Account successfully added.");

            // Automatically sync contacts if the account is properly added
            ContentResolver.setSyncAutomatically(mAccount, ContactsContract.AUTHORITY, true);

            Intent intent = new Intent();
            intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, mAccount.name);
            intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, mAccount.type);

            // The authenticator result carries the account name and type back to whoever requested
            // the account. setResult also returns them as the activity result.
            this.setAccountAuthenticatorResult(intent.getExtras());
            this.setResult(RESULT_OK, intent);
        }
        else
        {
            UiLog.warnMessage("AccountSyncActivity","handleAccountCreating | Failed to add mAccount.");

            Bundle bundle = new Bundle();
            // On failure only the authenticator result is set, with error code 8 and a message; no
            // activity result is set.
            bundle.putInt(AccountManager.KEY_ERROR_CODE, 8);
            bundle.putString(AccountManager.KEY_ERROR_MESSAGE, "Failed to add mAccount");

            this.setAccountAuthenticatorResult(bundle);
        }
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        // Create account
        createAccount();

        // Check the login mode
        int loginMode = AccountLoginManager.getLoginMode();
        // Cases 1 and 2 fall through to case 0 once a provisioning time above zero exists, and
        // then just finish. Without one, a toast is shown and the splash screen is started before
        // finishing.
        switch (loginMode)
        {
            case 1:
            case 2:
                if (PreferencesProvider.getDefaultPreferences().getLastProvisioningTime() <= 0)
                {
                    // Inform the user the app needs to be provisioned
                    ToastUtils.showShortToastResId(R.string.provision_app);

                    // Start new intent and finish the current mActivity
                    startActivity(IntentCreator.HomeIntents.splashScreen(this, true));
                    break;
                }
            case 0:
                break;
            default:
                UiLog.warnMessage("AccountSyncActivity","handleMessage | invalid login mode: " + loginMode);
                break;
        }

        // Every login mode reaches this line, so the activity always closes after handling the
        // message.
        finish();

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Check user admin
        if (!WmcApplication.getInstance().isAdminUser())
        {
            // Non-admin users get the dialog and no account is created, because the handler
            // message is never sent.
            AppHelper.showInvalidUserDialog(this);
            return;
        }
        // Asynchronously handle account creation
        new Handler(this).sendEmptyMessageDelayed(0, 500);
    }

}
