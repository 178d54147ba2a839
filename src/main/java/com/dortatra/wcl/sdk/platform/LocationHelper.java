/*
 * Wraps the system LocationManager obtained from the given context and gates location access on
 * permissions. Each query or request first requires READ_PHONE_STATE to be granted and
 * PermissionManager.isLocationPermissionGranted to pass; otherwise, or when LocationManager
 * throws, the method returns null or false or does nothing, logging only the exceptions.
 * removeUpdates is the exception: it is not gated.
 */
package com.dortatra.wcl.sdk.platform;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;

/**
 * Contains a few methods to interact with LocationManager objects.
 */
public class LocationHelper {
    private static final String TAG = "COMLib.LocationHelper";

    /**
     * Set once in the constructor; every method below uses it without a null check.
     */
    private LocationManager     locationManager;

    public LocationHelper(final Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Location getLastKnownLocation(final String locationProvider) {
        // PERMISSION_LOCATION is 3, which isLocationPermissionGranted reads as
        // LocationPermission.Either, so coarse or fine location suffices; on Android Q and later
        // the check also fails when the app is in background, no service runs in foreground and
        // background location is denied.
        if (ContextCompat.checkSelfPermission(COMLibApp.getContext(),
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && PlatformService.getInstance().permissionManager().isLocationPermissionGranted(
                PermissionManager.PERMISSION_LOCATION)) {
            try {
                // LocationManager itself returns null when the provider has no known location, so
                // a null result here does not always mean a failed permission check.
                return locationManager.getLastKnownLocation(locationProvider);
            } catch (Exception e) {
                ReportManagerAPI.error(TAG, "Failed to retrieve lastKnownLocation: " + e.getMessage());
            }
        }
        return null;
    }

    public boolean isProviderEnabled(final String locationProvider) {
        if (ContextCompat.checkSelfPermission(COMLibApp.getContext(),
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && PlatformService.getInstance().permissionManager().isLocationPermissionGranted(
                PermissionManager.PERMISSION_LOCATION)) {
            try {
                return locationManager.isProviderEnabled(locationProvider);
            } catch (Exception e) {
                ReportManagerAPI.error(TAG, "Failed to retrieve provider state: " + e.getMessage());
            }
        }
        return false;
    }


    /**
     * Not permission-gated, so removal is attempted even after permissions are revoked; returns
     * false only when the call throws.
     */
    public boolean removeUpdates(final LocationListener locationListener) {
        try {
            locationManager.removeUpdates(locationListener);
            return true;
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "Failed to removeUpdates: " + e.getMessage());
            return false;
        }
    }

    public void requestLocationUpdates(final String locationProvider,
                                       final long minTimeMs,
                                       final float minDistanceM,
                                       final LocationListener locationListener) {
        // When the gate fails nothing is requested and nothing is logged, so callers cannot tell a
        // skipped request from a successful one.
        if (ContextCompat.checkSelfPermission(COMLibApp.getContext(),
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && PlatformService.getInstance().permissionManager().isLocationPermissionGranted(
                PermissionManager.PERMISSION_LOCATION)) {
            try {
                locationManager.requestLocationUpdates(locationProvider, minTimeMs,
                        minDistanceM, locationListener);
            } catch (Exception e) {
                ReportManagerAPI.error(TAG, "Failed to requestLocationUpdates: " + e.getMessage());
            }
        }
    }

    public boolean requestSingleUpdate(final String locationProvider,
                                       final LocationListener locationListener,
                                       final Looper looper) {
        if (ContextCompat.checkSelfPermission(COMLibApp.getContext(),
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && PlatformService.getInstance().permissionManager().isLocationPermissionGranted(
                PermissionManager.PERMISSION_LOCATION)) {
            try {
                locationManager.requestSingleUpdate(locationProvider, locationListener, looper);
                // true only when the request was issued without an exception; a failed gate and a
                // thrown exception both fall through to false.
                return true;
            } catch (Exception e) {
                ReportManagerAPI.error(TAG, "Failed to requestSingleUpdate: " + e.getMessage());
            }
        }
        return false;
    }
}
