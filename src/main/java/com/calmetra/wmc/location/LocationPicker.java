package com.calmetra.wmc.location;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.compat.AutocompleteFilter;

import unnamed.GpsStatusListener;
import unnamed.ListCallback2;
import unnamed.LocationErrorListener;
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
                               AutocompleteFilter filter, ListCallback2 callback);

    /**
     * Set a user error listener.
     *
     * @param errorListener that will receive error UI events
     */
    void setErrorListener(@NonNull LocationErrorListener errorListener);

    /**
     * Registers a GPS status listener; it must not be null.
     */
    void addListener(@NonNull GpsStatusListener listener);

    /**
     * Removes a listener added with addListener; it must not be null.
     */
    void removeListener(@NonNull GpsStatusListener listener);

}
