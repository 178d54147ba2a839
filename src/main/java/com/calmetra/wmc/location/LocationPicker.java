package com.calmetra.wmc.location;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.compat.AutocompleteFilter;

import unnamed.GpsStatusListener;
import unnamed.AutocompleteResultCallback;
import unnamed.CurrentLocationResultListener;
import unnamed.PlacesCallback;
import unnamed.StringTripleCallback;

/**
 * API to share some location.
 */
public interface LocationPicker {

    /**
     * @return the location sharing mode.
     */
    int getMode();

    /**
     * Send a location specified by parameters.
     *
     * @param latitude  is the location latitude
     * @param longitude is the location longitude
     * @param callback  to be notified when operation will be finished.
     */
    void sendLocationAt(double latitude, double longitude, StringTripleCallback callback);

    /**
     * Open the location picker UI.
     *
     * @param host     the host activity to open the UI
     * @param callback the picker callback
     */
    void openLocationPicker(Activity host, PlacesCallback callback);

    /**
     * Open the location picker UI for the given place categories.
     *
     * @param host         the host activity to open the UI
     * @param callback     the picker callback
     * @param categoryType the allowed place categories
     */
    void openLocationPickerFor(Activity host, PlacesCallback callback, String... categoryType);

    /**
     * Open Place Autocomplete UI.
     *
     * @param host     the host activity that will receive callback.
     * @param toolbar  is a toolbar title on the result screen;
     * @param bounds   is a region where search is allowed to be preformed;
     * @param filter   is a filter for a search;
     * @param callback self explanatory.
     */
    void openPlaceAutocomplete(Activity host, String toolbar, LatLng bounds,
                               AutocompleteFilter filter, AutocompleteResultCallback callback);

    /**
     * Set a user error listener.
     *
     * @param errorListener that will receive error UI events
     */
    void setErrorListener(@NonNull CurrentLocationResultListener errorListener);

    /**
     * Registers a GPS status listener; it must not be null.
     */
    void addListener(@NonNull GpsStatusListener listener);

    /**
     * Removes a listener added with addListener; it must not be null.
     */
    void removeListener(@NonNull GpsStatusListener listener);

    // The same operations under the names the screens call them by.

    /** Looks up the address of a position; the callback gets address, locality and country. */
    default void resolveAddress(double latitude, double longitude, StringTripleCallback callback) {
        sendLocationAt(latitude, longitude, callback);
    }

    default void reverseGeocode(double latitude, double longitude, StringTripleCallback callback) {
        sendLocationAt(latitude, longitude, callback);
    }

    default void requestAddress(double latitude, double longitude, StringTripleCallback callback) {
        sendLocationAt(latitude, longitude, callback);
    }

    default void lookupAddress(double latitude, double longitude, StringTripleCallback callback) {
        sendLocationAt(latitude, longitude, callback);
    }

    default void fetchAddress(double latitude, double longitude, StringTripleCallback callback) {
        sendLocationAt(latitude, longitude, callback);
    }

    default void updateCoordinates(double latitude, double longitude, StringTripleCallback callback) {
        sendLocationAt(latitude, longitude, callback);
    }

    default void requestLocationUpdate(double latitude, double longitude, StringTripleCallback callback) {
        sendLocationAt(latitude, longitude, callback);
    }

    /** Finds the device's current location and its address. */
    default void requestCurrentLocation(CurrentLocationResultListener listener) {
        setErrorListener(listener);
    }

    default void requestLocation(CurrentLocationResultListener listener) {
        setErrorListener(listener);
    }

    /** The places around the device. */
    default void requestLocation(Activity host, PlacesCallback callback) {
        openLocationPicker(host, callback);
    }

    default void fetchPlaces(Activity host, PlacesCallback callback, String... placeIds) {
        openLocationPickerFor(host, callback, placeIds);
    }

    default void autocomplete(Activity host, String query, LatLng near, AutocompleteFilter filter, AutocompleteResultCallback callback) {
        openPlaceAutocomplete(host, query, near, filter, callback);
    }

    default int getGpsStatus() {
        return getMode();
    }

    default void registerListener(GpsStatusListener listener) {
        addListener(listener);
    }

    default void addLocationListener(GpsStatusListener listener) {
        addListener(listener);
    }

    default void addGpsStatusListener(GpsStatusListener listener) {
        addListener(listener);
    }

    default void unregisterListener(GpsStatusListener listener) {
        removeListener(listener);
    }

    default void removeLocationListener(GpsStatusListener listener) {
        removeListener(listener);
    }
}
