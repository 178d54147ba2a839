/*
 * Sends subscription changes to the ad server through ServerCalls.call, which adds the
 * subscriber's credentials to each request.
 */
package com.callator.mobile.service;

import android.content.Context;

import com.callator.mobile.exception.ServerException;
import com.callator.mobile.sdk.dao.SubscriberSettingsDao;
import com.callator.mobile.sdk.exception.ConnectionException;

/**
 * Changes the subscription on the ad server: opt out, end-of-call ads on or off.
 */
public class SubscriptionController {

    private final Context context;

    public SubscriptionController(Context context) {
        this.context = context;
    }

    public void deactivate() throws ServerException, ConnectionException {
        // The local status is set only after the server call returns; an exception leaves the
        // stored status as it was.
        ServerCalls.call(context, "Deactivate", ServerCalls.params());
        // 2 = DISABLED (opted out)
        new SubscriberSettingsDao(context).setAccountStatus(2);
    }

    public void enableEndOfCallTrigger() throws ServerException, ConnectionException {
        // The flag is sent as the text true or false in an enabled element.
        ServerCalls.call(context, "SetEndOfCallTrigger", ServerCalls.params("enabled", "true"));
    }

    public void disableEndOfCallTrigger() throws ServerException, ConnectionException {
        ServerCalls.call(context, "SetEndOfCallTrigger", ServerCalls.params("enabled", "false"));
    }
}
