/*
 * Obtains a push registration token and reports it to the backend, tracking progress in a state
 * string persisted by AdSystemSettingsDao. onHandleWork can first reset that state to
 * "UNINITIALIZED" and clear the token. It then checks the configuration values, Play Services, the
 * sender id, login status and the subscriber and app UUIDs, and skips with a log message if any
 * check fails. An empty or "UNINITIALIZED" state leads to a token request and moves the state to
 * "GOT_TOKEN"; "GOT_TOKEN" leads to a send, and the state becomes "COMPLETE" only when the server
 * accepts it.
 */
package com.callator.mobile.sdk.service.gcm;

import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;
import com.callator.mobile.configuration.ConfigurationStore;
import com.callator.mobile.sdk.dao.AdSystemSettingsDao;
import com.callator.mobile.sdk.dao.SubscriberSettingsDao;
import com.callator.mobile.sdk.service.subscriber.SubscriberUpdateDetails;
import com.callator.mobile.sdk.service.subscriber.SubscriberUpdateDetailsEdits;
import com.callator.mobile.sdk.service.subscriber.SubscriberUpdateHelper;
import com.callator.mobile.sdk.utils.PersistanceService;
import com.callator.mobile.service.CallatorJobIntentService;
import com.callator.mobile.soap.Transport;
import com.callator.mobile.utils.log.Logger;

public class GcmRegistrationIntentService extends CallatorJobIntentService {

    private static final String TAG = "GcmRegistrationIntentService";

    /**
     * When this extra is true, the stored state and token are cleared before the run, which forces
     * a new token request.
     */
    public static final String EXTRA_WIPE = "wipe";


    /**
     * Returns true only for ConnectionResult.SUCCESS; resolvable and unsupported errors are both
     * just logged and return false, and no resolution dialog is shown.
     */
    private boolean checkPlayServices() {

        final GoogleApiAvailability apiAv = GoogleApiAvailability
                .getInstance();
        final int resultCode = apiAv.isGooglePlayServicesAvailable(this);
        if (resultCode != com.google.android.gms.common.ConnectionResult.SUCCESS) {
            if (apiAv.isUserResolvableError(resultCode)) {
                Logger.error(TAG, "User resolvable error");
            } else {
                Logger.error(TAG, "This device is not supported.");
            }

            return false;
        }

        return true;
    }


    @Override
    public void onHandleWork(Intent intent) {
        AdSystemSettingsDao adSystemDao = new AdSystemSettingsDao(this);
        boolean wipe = intent.getBooleanExtra(EXTRA_WIPE, false);

        // "UNINITIALIZED" is one of the two states that the token branch below accepts, so a wipe
        // always leads to a new getToken call.
        if (wipe) {
            // wipe registration state & token
            adSystemDao.setGcmRegistrationState("UNINITIALIZED");
            adSystemDao.setGcmToken("");
        }

        String identityBearerUrl = ConfigurationStore.getInstance().getValue("url_identity_get_bearer_token");
        String identitySecret = ConfigurationStore.getInstance().getValue("identity_secret");
        String subscriberUrlFormat = ConfigurationStore.getInstance().getValue("subscriber_url_format");

        // All three values are needed for the backend send, and they are checked before Play
        // Services so that no token is requested when it could never be delivered.
        if (TextUtils.isEmpty(identityBearerUrl) || TextUtils.isEmpty(identitySecret)
                || TextUtils.isEmpty(subscriberUrlFormat)) {
            Logger.d(TAG, "Identity secret/url or gcm reg url format is not configured. Skipping GCM registration.");
        } else if (checkPlayServices()) {

            String senderId = ConfigurationStore.getInstance().getValue("gcm_sender_id");

            if (TextUtils.isEmpty(senderId)) {
                Logger.d(TAG, "SenderId is empty. Skipping GCM registration.");
            } else {
                PersistanceService persistance = new PersistanceService(this);
                boolean isLoggedIn = persistance.isUserLogged();

                if (isLoggedIn) {
                    SubscriberSettingsDao subscriberDao = new SubscriberSettingsDao(this);
                    //check if token has been requested
                    String gcmRegistrationState = adSystemDao.getGcmRegistrationState();
                    String subscriberId = subscriberDao.getSubscriberUuid();
                    String appId = subscriberDao.getAppUuid();

                    // Both UUIDs are needed: appId fills the subscriber URL format and both are
                    // passed to the update call.
                    if (TextUtils.isEmpty(subscriberId) || TextUtils.isEmpty(appId)) {
                        Logger.d(TAG, "UUIDs not set. Skipping GCM registration.");
                    } else {
                        // Try to get token
                        try {
                            // A state of "COMPLETE" matches neither this check nor the send check
                            // below, so a finished registration does nothing until a wipe resets
                            // it.
                            if (TextUtils.isEmpty(gcmRegistrationState)
                                    || "UNINITIALIZED".equals(gcmRegistrationState)) {
                                // OK let's get it
                                InstanceID instanceID = InstanceID.getInstance(this);
                                // If getToken throws, the catch below only logs the error and the
                                // state stays empty or "UNINITIALIZED", so the next run asks
                                // again.
                                String token = instanceID.getToken(senderId,
                                        "GCM", null);
                                Logger.d(TAG, "GCM Registration Token received");

                                // let's save it into settings
                                adSystemDao.setGcmToken(token);
                                // and update the state
                                adSystemDao.setGcmRegistrationState("GOT_TOKEN");
                            }

                            // OK, we have a token, send it to the backend
                            if ("GOT_TOKEN".equals(adSystemDao.getGcmRegistrationState())) {
                                // The state is read again rather than assumed, so this send also
                                // runs when an earlier run got the token but failed to deliver it.
                                // The appId fills the format's placeholder.
                                String subscriberUrl = String.format(subscriberUrlFormat, appId);
                                String token = adSystemDao.getGcmToken();

                                Logger.d(TAG, "sendUpdateToServer: sending gcm token");

                                // The request body is the Gson JSON of a SubscriberUpdateDetails
                                // whose edits carry pushChannel "GCM" and the stored token.
                                SubscriberUpdateDetails subscriberUpdateDetails = new SubscriberUpdateDetails();
                                SubscriberUpdateDetailsEdits edits = new SubscriberUpdateDetailsEdits();
                                subscriberUpdateDetails.edits = edits;
                                edits.pushChannel = "GCM";
                                edits.pushToken = token;
                                Gson gson = new Gson();
                                String stringVersion = gson.toJson(subscriberUpdateDetails);

                                boolean updateOk = SubscriberUpdateHelper.sendUpdateToServer(new Transport(this),
                                        identityBearerUrl, identitySecret, subscriberUrl, subscriberId, appId, stringVersion);
                                // A false result leaves the state at "GOT_TOKEN", so the next run
                                // resends the stored token without fetching a new one.
                                if (updateOk) {
                                    adSystemDao.setGcmRegistrationState("COMPLETE");

                                    Logger.d(TAG, "GCM token has been sent to the backend");
                                }
                            }
                        } catch (Exception e) {
                            // Exceptions from the token request or the send are logged only, and
                            // the persisted state keeps whatever value it last reached.
                            Logger.error(e);
                        }
                    }

                } else {
                    Logger.d(TAG, "User is not logged in. Skipping GCM registration.");
                }

            }
        } else {
            Logger.d(TAG, "Google Play Services is not available. Skipping GCM registration.");
        }
    }
}
