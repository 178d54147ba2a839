/*
 * Handles the result of a location settings check for a CurrentLocationFinder. On success it
 * starts fused location updates with the stored request and delivers them to the finder. On
 * failure it sends the finder message 5, but only when location is reported as disabled.
 */
package com.calmetra.wmc.location;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResult;

class LocationSettingsCallback implements ResultCallback<LocationSettingsResult> {

    final CurrentLocationFinder owner;
    final LocationRequest request;

    LocationSettingsCallback(CurrentLocationFinder owner, LocationRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void onResult(@androidx.annotation.NonNull LocationSettingsResult locationSettingsResult) {
        Status status = locationSettingsResult.getStatus();
        // A null status counts as a failure.
        if (status != null && status.isSuccess()) {
            // The client may have disconnected while the check was pending.
            if (owner.apiClient.isConnected()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(owner.apiClient, request, owner);
            }
        } else {
            boolean locationEnabled = com.calmetra.wmc.location.LocationUtils.isLocationEnabled();
            if (!locationEnabled) {
                owner.sendMessage(5, 0, 0, null);
            }
        }
    }
}
