/*
 * Resolves coordinates to addresses and wraps the Places clients for current-place lookup, lookup
 * by id and autocomplete. It also tracks the GPS provider status. The constructor deletes stored
 * addresses older than seven days, reads the initial GPS mode, registers a receiver for provider
 * changes and creates the Places and Geocoder clients. sendLocationAt answers from an in-memory
 * cache or merges concurrent requests for the same coordinates into one reverse-geocode task;
 * notifyAddressResolved then answers all waiting callbacks. GPS listener changes and status
 * notifications run as TaskExecutors tasks that receive this instance, and gpsStatus is read under
 * LOCK.
 */
package com.calmetra.wmc.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.location.Geocoder;
import android.util.LruCache;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.GeoDataClient;
import com.google.android.libraries.places.compat.PlaceDetectionClient;
import com.google.android.libraries.places.compat.Places;
import com.galsavik.join.db.LocationAddressDao;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.location.receivers.GPSStatusChangedReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.query.QueryBuilder;
import unnamed.DaoProvider;
import unnamed.CurrentLocationResultListener;
import unnamed.GeoLocation;
import unnamed.GeoMath;
import unnamed.GpsStatusListener;
import unnamed.AutocompleteResultCallback;
import unnamed.PlacesCallback;
import unnamed.ReverseGeocodeTask;
import unnamed.StringTripleCallback;
import unnamed.TaskExecutors;
import unnamed.UiLog;

public class LocationManagerImpl implements LocationPicker, GpsStatusListener {

    private PlaceDetectionClient placeDetectionClient;
    private GeoDataClient geoDataClient;
    private Geocoder geocoder;

    /**
     * Used to synchronize access to the GPS status and its listeners.
     */
    static final Object LOCK = new Object();

    /**
     * Keyed by LatLng.toString(), each entry holds the callbacks waiting for one geocode request
     * that is still running; it is created lazily with addressCache in initCaches.
     */
    private ConcurrentHashMap<String, List<StringTripleCallback>> pendingCallbacks;
    /**
     * Holds up to 100 resolved addresses under the same keys as pendingCallbacks.
     */
    LruCache<String, GeoLocation> addressCache;

    /**
     * getMode reads this under LOCK; it starts from the native GPS mode read in the constructor.
     */
    int gpsStatus;
    List<GpsStatusListener> gpsListeners;

    LocationManagerImpl() {
        // Delete addresses older than seven days.
        purgeOldAddresses();
        // Get the context
        Context context = COMLibApp.getContext();
        // Register for gps status change
        gpsStatus = LocationUtils.getNativeGpsStatusMode(context);
        registerGpsStatusReceiver(context);
        // Initialize listeners list
        gpsListeners = new ArrayList<>();
        // Initialize place detection client
        placeDetectionClient = Places.getPlaceDetectionClient(context, null);
        // Initialize geo data client
        geoDataClient = Places.getGeoDataClient(context, null);
        // Initialize Geocoder
        geocoder = new Geocoder(context, Locale.getDefault());
    }

    private void purgeOldAddresses() {
        long now = System.currentTimeMillis();
        // The cutoff is seven days before now (604,800,000 ms), and rows with an older timestamp
        // are deleted.
        long lastInvalidAddresses = now - TimeUnit.DAYS.toMillis(7);

        QueryBuilder<GeoLocation> builder = DaoProvider.getLocationAddressDao().queryBuilder();
        builder.where(LocationAddressDao.Properties.timestamp.lt(lastInvalidAddresses));
        // This deletes rows directly without clearing matching entities from greenDAO's identity
        // scope.
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Called from sendLocationAt when addressCache is still null, so both caches exist from the
     * first address request onward.
     */
    private void initCaches() {
        pendingCallbacks = new ConcurrentHashMap<>();

        addressCache = new AddressCache(this, 100);
    }

    @Override
    public void onGpsStatusChanged(int newStatus) {
        UiLog.debug("LocationManagerImpl", "onGpsStatusChanged | gpsStatus=" + newStatus);
        // The new status is handed to a GpsStatusNotifier task instead of being handled on the
        // caller's thread.
        TaskExecutors.launchSafely(new GpsStatusNotifier(this, newStatus));
    }

    @Override
    public void setErrorListener(@NonNull CurrentLocationResultListener listener) {
        // This starts a CurrentLocationTask with the given listener.
        TaskExecutors.launchSafely(new CurrentLocationTask(this, listener));
    }

    @Override
    public void removeListener(@NonNull GpsStatusListener listener) {
        TaskExecutors.launchSafely(new RemoveGpsListenerTask(this, listener));
    }

    @Override
    public void sendLocationAt(double latitude, double longitude, StringTripleCallback callback) {
        // Checks if is a valid callback.
        if (callback == null) {
            UiLog.warnMessage("LocationManagerImpl", "getAddress. Callback is not valid");
            // A null callback ends the request before any cache or geocoder work.
            return;
        }

        // Check if the caches are initialized.
        if (addressCache == null)
            initCaches();

        // Builds the coordinates used as cache key.
        LatLng latLng = new LatLng(latitude, longitude);

        // Tries to get the address
        String id = latLng.toString();
        // The key uses the exact double values, so coordinates that differ in any digit are cached
        // and merged separately.
        GeoLocation cached = addressCache.get(id);
        // Check if an address already loaded exists for these coordinates.
        if (cached != null) {
            // Notifies the callback with the already resolved address
            callback.onResult(cached.getAddress(), cached.getLocality(), cached.getCountry());
            return;
        }

        // Check if there is a request pending.
        List<StringTripleCallback> callbacks = pendingCallbacks.get(id);
        // While a request for the same key is running, later callers join its list and no second
        // geocode starts.
        if (callbacks != null && !callbacks.isEmpty()) {
            // Adds the current callback to the list of pending listeners.
            callbacks.add(callback);
            return;
        }

        // Adds the callback to the list of pending callbacks.
        callbacks = new ArrayList<>();
        callbacks.add(callback);
        // The list is stored before the task is launched, so the result handler always finds the
        // entry for this key.
        pendingCallbacks.put(id, callbacks);

        // Creates the task used to get the location geographic address.
        TaskExecutors.launchSafely(new ReverseGeocodeTask(geocoder, latLng, new GeocodeCallback(this, latLng)));
    }

    /**
     * Every callback waiting on the key is answered with the same result, and the entry is then
     * removed, so a later uncached request for these coordinates starts a new geocode.
     */
    public void notifyAddressResolved(LatLng location, String address, String locality, String country) {
        // Notifies pending callbacks with the resolved address.
        String id = location.toString();
        for (StringTripleCallback callback : pendingCallbacks.get(id)) {
            callback.onResult(address, locality, country);
        }
        // Removes the list
        pendingCallbacks.remove(id);
    }

    @Override
    @SuppressLint("MissingPermission")
    public void openLocationPicker(Activity activity, PlacesCallback callback) {
        // A null filter asks for all likely current places; binding the listener to the activity
        // ties its delivery to that activity's lifecycle.
        placeDetectionClient.getCurrentPlace(null)
                .addOnCompleteListener(activity, new PlacesCompleteListener(this, callback));
    }

    @Override
    public void openLocationPickerFor(Activity activity, PlacesCallback callback, String... placeIds) {
        geoDataClient.getPlaceById(placeIds)
                .addOnCompleteListener(activity, new PlaceFetchListener(this, callback));
    }

    @Override
    public void openPlaceAutocomplete(Activity activity,
                                      String constraint,
                                      LatLng location, AutocompleteFilter filter,
                                      AutocompleteResultCallback callback) {
        // Without a location the bounds stay null and the predictions are not limited to an area;
        // otherwise a box around it of 50,000 meters each way is used.
        LatLngBounds bounds = null;
        if (location != null) {
            bounds = computeBounds(location, 50000);
        }

        // A new GeoDataClient is built from the activity for each call; the geoDataClient field is
        // not used here.
        Places.getGeoDataClient(activity, null)
                .getAutocompletePredictions(constraint, bounds, filter)
                .addOnCompleteListener(activity, new AutocompleteListener(this, constraint, callback));
    }


    /**
     * The builder returns the smallest bounds that contain the four points GeoMath.offset gives
     * for 0, 90, 180 and 270 at the given distance.
     */
    private LatLngBounds computeBounds(LatLng location, int meters) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(GeoMath.offset(location, meters, 0));
        builder.include(GeoMath.offset(location, meters,   90));
        builder.include(GeoMath.offset(location, meters,  180));
        builder.include(GeoMath.offset(location, meters,  270));
        return builder.build();
    }

    @Override
    public int getMode() {
        // LOCK keeps this read consistent with other code that synchronizes on it to change the
        // GPS status.
        synchronized (LOCK) {
            return gpsStatus;
        }
    }

    private void registerGpsStatusReceiver(@NonNull Context context) {
        UiLog.debug("LocationManagerImpl", "registerGPSStatusChangedReceiver");
        GPSStatusChangedReceiver receiver = new GPSStatusChangedReceiver(this);
        IntentFilter filter = new IntentFilter();
        // Location provider changes trigger the receiver, which is given this instance as its
        // GpsStatusListener.
        filter.addAction("android.location.PROVIDERS_CHANGED");
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        context.registerReceiver(receiver, filter);
    }

    @Override
    public void addListener(@NonNull GpsStatusListener listener) {
        // Adding a listener is done by an AddGpsListenerTask run through TaskExecutors, the same
        // way as removal.
        TaskExecutors.launchSafely(new AddGpsListenerTask(this, listener));
    }
}
