package com.callator.mobile.sdk;

/**
 * The SDK's status as the host application sees it.
 */
public interface Status {

    AccountStatus getAccountStatus();
}
