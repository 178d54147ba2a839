/*
 * Finds the device's current location through a Play services client and hands each result to a
 * LocationUpdateListener on the main thread. connect() stores the listener in the handler and
 * (re)connects the client. onConnected then picks a request profile by enabled provider, forwards
 * the last known location, and either asks for fine-location permission or starts a settings check
 * through LocationSettingsCallback. Every outcome is posted with sendMessage to
 * CurrentLocationHandler, which drops messages while no listener is set. disconnect() clears that
 * listener and tears the client down, so calls are expected in connect-then-disconnect order.
 */
package com.calmetra.wmc.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.DefaultPreferences;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.LocationUpdateListener;
import unnamed.UiLog;

/**
 * Connects a Play services client, picks a request profile from whichever provider is enabled, and
 * passes results to a LocationUpdateListener through CurrentLocationHandler.
 */
public class CurrentLocationFinder implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    private static final String LOG_TAG = "CurrentLocationFinder";

    /**
     * Created once in the constructor and never replaced, so connect and disconnect only swap the
     * listener it holds.
     */
    private CurrentLocationHandler handler;

    // Location manager
    private LocationManager locationManager;
    // Location client
    GoogleApiClient apiClient;

    public CurrentLocationFinder() {
        handler = new CurrentLocationHandler();

        // Only used in onConnected to test which providers are enabled.
        locationManager = (LocationManager) COMLibApp.getContext().getSystemService(Context.LOCATION_SERVICE);

        // The client is built without callbacks; connect() registers this object on each call and
        // disconnect() unregisters it.
        apiClient = new GoogleApiClient.Builder(COMLibApp.getContext())
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * @return the location request configuration
     */
    private com.google.android.gms.location.LocationRequest createBalancedPowerRequest() {
        // Worked values: an interval of 10 000 ms, never faster, only after at least 10 m of
        // movement. Max wait of 20 000 ms lets up to two intervals be batched, and the request
        // expires after 20 s.
        UiLog.debug(LOG_TAG, "createBalancePowerLocationRequest");

        com.google.android.gms.location.LocationRequest request = new com.google.android.gms.location.LocationRequest();
        request.setPriority(com.google.android.gms.location.LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        request.setInterval(10 * DateUtils.SECOND_IN_MILLIS);
        request.setFastestInterval(10 * DateUtils.SECOND_IN_MILLIS);
        request.setSmallestDisplacement(10);
        request.setMaxWaitTime(20 * DateUtils.SECOND_IN_MILLIS);
        request.setExpirationDuration(20 * DateUtils.SECOND_IN_MILLIS);

        return request;
    }

    /**
     * @return the location request configuration
     */
    private com.google.android.gms.location.LocationRequest createHighAccuracyRequest() {
        // Worked values: a 2 000 ms interval with updates as fast as 500 ms and at least 10 m of
        // movement. Max wait of 4 000 ms batches up to two intervals, and expiry is the same 20 s
        // as the balanced profile.
        UiLog.debug(LOG_TAG, "createHighAccuracyLocationRequest");

        com.google.android.gms.location.LocationRequest request = new com.google.android.gms.location.LocationRequest();
        request.setPriority(com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY);
        request.setInterval(2 * DateUtils.SECOND_IN_MILLIS);
        request.setFastestInterval(DateUtils.SECOND_IN_MILLIS / 2);
        request.setSmallestDisplacement(10);
        request.setMaxWaitTime(4 * DateUtils.SECOND_IN_MILLIS);
        request.setExpirationDuration(20 * DateUtils.SECOND_IN_MILLIS);

        return request;
    }

    // ---------------------------------------------
    // Section: GoogleApiClient.ConnectionCallbacks's implementation
    // ---------------------------------------------

    @Override
    public void onConnected(Bundle bundle) {
        // disconnect() may already have run before this callback arrives. Returning keeps a
        // disconnected client from being queried or used for a settings check.
        if (!apiClient.isConnected()) {
            UiLog.warnMessage(LOG_TAG, "onConnected | Listener already disconnected. Discarding request.");
            return;
        }

        final com.google.android.gms.location.LocationRequest locationRequest;

        // Check if provider GPS provider is enabled
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationRequest = createHighAccuracyRequest();
        }
        // GPS provider not enabled. Check provider network provider is enable
        else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationRequest = createBalancedPowerRequest();
        }
        // No location providers available
        else {
            // Warn that no location provider is enabled
            UiLog.debug(LOG_TAG, "Cannot make a connection request");
            // Inform the handler
            sendMessage(CurrentLocationHandler.MESSAGE_NO_LOCATION_PROVIDER, 0, 0, null);
            // Returning here skips the last-location lookup, so the listener gets only the
            // no-provider message.
            return;
        }

        // Get the last location
        Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        if (location != null) {
            onLocationChanged(location);
        }

        // Check for the location permission
        if (!PermissionUtils.isPermissionGranted(COMLibApp.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Request permission
            PermissionUtils.requestPermissions(56,
                    BaseActivity.getCurrentActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // Permission is granted
        else {
            // Check the location settings
            final LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest)
                    .build();

            // Ensure if the location settings are valid
            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(apiClient, settingsRequest);

            // The settings result, this finder and the chosen request are handed to
            // LocationSettingsCallback.
            result.setResultCallback(new LocationSettingsCallback(this, locationRequest));
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // A suspension is only logged; no message is posted, so the listener is not told.
        switch (cause) {
            case CAUSE_SERVICE_DISCONNECTED: {
                UiLog.debug(LOG_TAG, "onConnectionSuspended. CAUSE_SERVICE_DISCONNECTED");
                break;
            }
            case CAUSE_NETWORK_LOST: {
                UiLog.debug(LOG_TAG, "onConnectionSuspended. CAUSE_NETWORK_LOST");
                break;
            }
        }
    }

    // ---------------------------------------------
    // Section: GoogleApiClient.OnConnectionFailedListener's implementation
    // ---------------------------------------------

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        UiLog.debug(LOG_TAG, "onConnectionFailed. connectionResult: " + connectionResult);
        // A failed connection is reported with the same code as a null location, which the handler
        // turns into onSearchStopped.
        sendMessage(CurrentLocationHandler.MESSAGE_ACQUIRE_LOCATION_FAILED, 0, 0, null);
    }

    // ---------------------------------------------
    // Section: LocationListener's implementation
    // ---------------------------------------------

    @Override
    public void onLocationChanged(Location location) {
        // Check if location is valid
        if (location != null) {
            // Log location
            UiLog.debug(LOG_TAG, "onLocationChanged. update location: " + DebugStrings.androidLocationToString(location));

            // Update the latitude and longitude preferences
            DefaultPreferences prefs = PreferencesProvider.getDefaultPreferences();
            // Coordinates are narrowed to float, about 7 significant digits. For example,
            // 48.8583701 is stored as roughly 48.85837, within about half a metre.
            prefs.setLastLocation((float) location.getLatitude(), (float) location.getLongitude());

            // Send location result to handler
            sendMessage(CurrentLocationHandler.MESSAGE_CURRENT_LOCATION_UPDATED,
                    3, 0, location);
        } else {
            UiLog.debug(LOG_TAG, "onLocationChanged. acquire location failed");
            sendMessage(CurrentLocationHandler.MESSAGE_ACQUIRE_LOCATION_FAILED, 0, 0, null);
        }
    }

    /**
     * Send a message to be delivered on the UI thread.
     *
     * @param msg  the message code.
     * @param arg1 Arbitrary first argument that may be used by the receiving class.
     * @param arg2 Arbitrary second argument that may be used by the receiving class.
     * @param obj  Object to be inserted in the "obj" field of the Message object generated.
     */
    final void sendMessage(int msg, int arg1, int arg2, Object obj) {
        if (handler == null) return;

        // Delivery is asynchronous on the main looper. If disconnect() clears the listener before
        // the message runs, handleMessage drops it.
        Message.obtain(handler, msg, arg1, arg2, obj).sendToTarget();
    }

    // ---------------------------------------------
    // Section: CurrentLocationFinder's public API
    // ---------------------------------------------

    public void connect(LocationUpdateListener locationListener) {
        UiLog.debug(LOG_TAG, "connect. mLocationClient: " + apiClient);
        // apiClient is package-visible and could be cleared from outside, hence the guard; the
        // handler itself is always set by the constructor.
        if (apiClient == null) return;

        // Assign callback to handler
        handler.setCallback(locationListener);

        // A client that is already connected is dropped first, so connect() on it triggers a fresh
        // onConnected for the new listener.
        if (apiClient.isConnected()) apiClient.disconnect();
        apiClient.registerConnectionCallbacks(this);
        apiClient.registerConnectionFailedListener(this);
        apiClient.connect();
    }

    public void disconnect() {
        UiLog.debug(LOG_TAG, "disconnect." +
                " isConnected: " + apiClient.isConnected() +
                " | isConnecting: " + apiClient.isConnecting());

        // Clear the handler callback
        handler.setCallback(null);

        apiClient.unregisterConnectionCallbacks(this);
        apiClient.unregisterConnectionFailedListener(this);

        // Removing fused updates needs a connected client, so it is skipped while connecting or
        // idle.
        if (apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }

        // This is called even when the client is not connected, which also cancels a connection
        // still in progress.
        apiClient.disconnect();
    }

    // -----------------------------------------------------------------------------------------------------------------

    /**
     * Handler responsible for delivering location updates.
     */
    private static class CurrentLocationHandler extends Handler {

        /**
         * These are the Message.what codes posted by sendMessage; a code not handled in the switch
         * below is silently ignored.
         */
        private final static int MESSAGE_NO_LOCATION_PROVIDER = 4;
        private final static int MESSAGE_CURRENT_LOCATION_UPDATED = 1;
        private final static int MESSAGE_ACQUIRE_LOCATION_FAILED = 0;
        private final static int MESSAGE_IMPROVE_ACCURACY = 5;

        /**
         * Set from connect() and disconnect(), read in handleMessage on the main thread; null
         * means messages are discarded.
         */
        private LocationUpdateListener callback;

        public CurrentLocationHandler() {
            // Binding to the main looper makes every listener call run on the UI thread, whatever
            // thread posted the message.
            super(Looper.getMainLooper());
        }

        public void setCallback(LocationUpdateListener callback) {
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            if (callback == null) {
                UiLog.debug("CurrentLocationHandler", "CurrentLocationHandler. handleMessage. Callback is null");
                return;
            }

            // Failed maps to onSearchStopped, updated maps to onLocationUpdate with msg.obj cast
            // to a Location, and no-provider maps to onSearchStarted.
            switch (msg.what) {
                case MESSAGE_ACQUIRE_LOCATION_FAILED: {
                    UiLog.debug("CurrentLocationHandler", "CurrentLocationHandler.handleMessage() msg: MESSAGE_ACQUIRE_LOCATION_FAILED");
                    callback.onSearchStopped();
                    break;
                }
                case MESSAGE_CURRENT_LOCATION_UPDATED: {
                    UiLog.debug("CurrentLocationHandler", "CurrentLocationHandler.handleMessage() msg: MESSAGE_CURRENT_LOCATION_UPDATED");
                    callback.onLocationUpdate((Location) msg.obj);
                    break;
                }
                case MESSAGE_NO_LOCATION_PROVIDER: {
                    UiLog.debug("CurrentLocationHandler", "CurrentLocationHandler.handleMessage() msg: MESSAGE_NO_LOCATION_PROVIDER");
                    callback.onSearchStarted();
                    break;
                }
                case MESSAGE_IMPROVE_ACCURACY: {
                    UiLog.debug("CurrentLocationHandler", "CurrentLocationHandler.handleMessage() msg: MESSAGE_IMPROVE_ACCURACY");
                    callback.onError();
                    break;
                }
            }
        }
    }
}
