package com.calmetra.wmc.accounts;

/**
 * Marks an int as an account index: 1 for the JSE account, any other value for the JIO account.
 */
public @interface AccountType {
}
