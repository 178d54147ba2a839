/*
 * When the token is refreshed, queues GcmRegistrationIntentService with the wipe flag set. The
 * service then clears the stored token and state, fetches a new token and sends it to the backend.
 */
package com.callator.mobile.sdk.service.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.callator.mobile.service.CallatorJobIntentService;
import com.callator.mobile.utils.log.Logger;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    private static final String LOG_TAG = "MyInstanceIDListenerService:Gcm";

    /**
     * Called if InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {

        Logger.d(LOG_TAG, "onTokenRefresh()");

        // just kick off the registration service
        Intent intent = new Intent(this, GcmRegistrationIntentService.class);
        // wipe token
        intent.putExtra(GcmRegistrationIntentService.EXTRA_WIPE, true);
        CallatorJobIntentService.enqueueWork(39, intent, GcmRegistrationIntentService.class);
    }
}
