/*
 * Looks up the primary and secondary accounts from the AccountManager singleton and returns each
 * one's profile cast to a handler type, or null when that account is absent.
 */
package unnamed;

import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;

public class AccountHelper {

    public static DefaultUserInputHandler getPrimaryAccountInfo() {
        Account primaryAccount = AccountManager.getInstance().getPrimaryAccount();
        // A profile of any other type throws ClassCastException here instead of yielding null.
        return primaryAccount != null ? (DefaultUserInputHandler) primaryAccount.getProfile() : null;
    }

    public static UserInputExtension getSecondaryAccountInfo() {
        Account secondaryAccount = AccountManager.getInstance().getSecondaryAccount();
        return secondaryAccount != null ? (UserInputExtension) secondaryAccount.getProfile() : null;
    }
}
