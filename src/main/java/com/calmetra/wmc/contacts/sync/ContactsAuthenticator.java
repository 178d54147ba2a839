/*
 * Acts as the account authenticator for the "com.galsavik.join" account type. addAccount rejects
 * any other type with a bad-arguments error, and it declines a second account once one exists and
 * the default preferences hold a positive first valid configuration time. Otherwise it returns an
 * intent that opens AuthenticatorActivity and carries the caller's response.
 * getAccountRemovalAllowed always permits removal, while the credential, token, feature and
 * property callbacks only log a trace and return null.
 */
package com.calmetra.wmc.contacts.sync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.ToastUtils;

import unnamed.UiLog;

/**
 * Implementation of the {@link AbstractAccountAuthenticator} which enables
 * to add new accounts for a particular account type.
 */
public class ContactsAuthenticator extends AbstractAccountAuthenticator {
	/**
	 * Kept from construction so that addAccount can query AccountManager for existing accounts and
	 * can build the AuthenticatorActivity intent.
	 */
	private final Context context;

	public ContactsAuthenticator(Context context) {
		super(context);
		this.context = context;
		UiLog.debug("Authenticator", "Authenticator | Account authenticator created.");
	}

	/**
	 * Launch an activity that will handle the account add process.
	 *
	 * @param response An {@link AccountAuthenticatorResponse} to be used to identify
	 *                 the caller of this method.
	 * @param type     The account type of the account to be added.
	 * @param options  The addAccount options.
	 */
	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response, String type, String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {
		Bundle result;
		UiLog.debug("Authenticator", "addAccount | accountType=" + type + " | tokenType=" + authTokenType);
		// Putting the literal first also covers a null type, which then gets the bad-arguments
		// error instead of a NullPointerException.
		if (!"com.galsavik.join".equals(type)) {
			UiLog.errorMessage("Authenticator", "addAccount | Invalid mAccount type!");
			result = new Bundle();
			result.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_BAD_ARGUMENTS);
			result.putString(AccountManager.KEY_ERROR_MESSAGE, "Invalid mAccount type");
			return result;
		}
		try {
			// If there is no context, the duplicate check is skipped and the code goes straight on
			// to the intent.
			if ( context != null ) {
				if ( AccountManager.get(context).getAccountsByType("com.galsavik.join").length != 0 ) {
					// An existing account is not enough to refuse on its own; a positive first
					// valid config time must also be recorded. An account added before
					// configuration succeeded therefore goes through the activity flow again.
					if ( PreferencesProvider.getDefaultPreferences().getFirstValidConfigTime() > 0L ) {
						UiLog.info( "Authenticator", "addAccount | Account already created." );
						ToastUtils.showShortToastResId( R.string.account_added );
						result = new Bundle();
						// The toast tells the user the account is already added, and the bundle
						// returns the literal error code with its message instead of an intent.
						result.putInt( AccountManager.KEY_ERROR_CODE, 4 );
						result.putString( AccountManager.KEY_ERROR_MESSAGE, "Account already created" );
						return result;
					}
				}
			}
		}
		catch( Exception e ) {
			// Any failure during the duplicate check is logged and swallowed, so addAccount falls
			// through to launching the activity rather than failing.
			UiLog.error( "Authenticator", "addAccount | Unable to check if mAccount is already added. Exception", e );
		}

		// Returning KEY_INTENT tells AccountManager to start this activity. The response extra
		// lets the activity report its outcome back to the original caller.
		final Intent intent = new Intent( context, AuthenticatorActivity.class );
		intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
		result = new Bundle();
		result.putParcelable(AccountManager.KEY_INTENT, intent);
		return result;
	}

	/**
	 * This operation and the ones below only log a trace and return null, so they supply no result
	 * bundle.
	 */
	@Override
	public Bundle confirmCredentials( AccountAuthenticatorResponse response,
	                                  Account account,
	                                  Bundle options ) throws NetworkErrorException {
		UiLog.trace("Authenticator", "confirmCredentials");
		return null;
	}

	@Override
	public Bundle editProperties( AccountAuthenticatorResponse response,
	                              String accountType ) {
		UiLog.trace("Authenticator", "editProperties");
		return null;
	}

	@Override
	public Bundle getAccountRemovalAllowed( AccountAuthenticatorResponse response,
	                                        Account account ) throws NetworkErrorException {
		// Removal of any account of this type is allowed without any check.
		final Bundle result = new Bundle();
		result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true);
		return result;
	}

	@Override
	public Bundle getAuthToken( AccountAuthenticatorResponse response,
	                            Account account,
	                            String authTokenType,
	                            Bundle options ) throws NetworkErrorException {
		UiLog.trace("Authenticator", "getAuthToken");
		return null;
	}

	@Override
	public String getAuthTokenLabel( String authTokenType ) {
		UiLog.trace("Authenticator", "getAuthTokenLabel");
		return null;
	}

	@Override
	public Bundle hasFeatures( AccountAuthenticatorResponse response,
	                           Account account,
	                           String[] features ) throws NetworkErrorException {
		UiLog.trace("Authenticator", "hasFeatures");
		return null;
	}

	@Override
	public Bundle updateCredentials( AccountAuthenticatorResponse response,
	                                 Account account,
	                                 String authTokenType,
	                                 Bundle options ) throws NetworkErrorException {
		UiLog.trace("Authenticator", "updateCredentials");
		return null;
	}
}
