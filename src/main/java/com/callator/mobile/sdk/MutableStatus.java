package com.callator.mobile.sdk;

/**
 * A {@link Status} filled in from the stored settings.
 */
public class MutableStatus implements Status {

    private AccountStatus accountStatus = AccountStatus.NOT_REGISTERED;

    @Override
    public AccountStatus getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(AccountStatus accountStatus) {
        this.accountStatus = accountStatus;
    }
}
