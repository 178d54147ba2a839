/*
 * Runs a map screen whose behaviour depends on locationMode: toolbar, buttons, search list and
 * slider are wired in onActivityCreated, after mode 3 has read a Place from the fragment
 * arguments. Location fixes come in through onLocationUpdate, which filters small moves and hands
 * the fix to showLocation; showLocation stores it in currentLocation and moves or creates the map
 * marker, and then the point is reverse geocoded. Toolbar search text goes through onQueryChanged
 * to place autocomplete, and the results fill searchAdapter; a tapped result comes back through
 * onValue, which passes its value to fetchPlaces. Several callbacks are deferred through
 * runWhenReady tasks, and many return early when isFragmentUsable is false. The location requester
 * and the LocationManager listener are connected in onResume and released in onPause.
 */
package com.calmetra.wmc.location.ui;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.galsavik.join.R;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.api.GeolocationAPI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.components.recyclerview.ListRecyclerView;
import com.calmetra.wmc.components.slidingpanel.SliderUpdateListener;
import com.calmetra.wmc.components.toolbar.SearchResultCallback;
import com.calmetra.wmc.location.CurrentLocationFinder;
import com.calmetra.wmc.location.LocationManager;
import com.calmetra.wmc.location.LocationUtils;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.ArrayList;
import java.util.List;

import unnamed.SharedLocationItem;
import unnamed.DialogManager;
import unnamed.GpsStatusListener;
import unnamed.LocationListItem;
import unnamed.LocationUpdateListener;
import unnamed.PlacesCallback;
import unnamed.LocationSearchResultListener;
import unnamed.StringPair2;
import unnamed.UiLog;

/**
 * The fragment implements every listener interface itself, so it passes this as the callback to
 * the toolbar, the search adapter and the location services.
 */
public class LocationFragment
        extends BaseLocationFragment
        implements SliderUpdateListener, PlacesCallback, SearchResultCallback, MenuItem.OnActionExpandListener,
        LocationUpdateListener, GpsStatusListener, LocationSearchResultListener {
    /**
     * Created in setupSearchUi. onSaveInstanceState casts its items to ArrayList, so every list
     * handed to setItems must be an ArrayList.
     */
    private SearchResultsAdapter searchAdapter;
    /**
     * Built from the arguments only in mode 3, in onActivityCreated, and read only in mode 3 by
     * onMapLoaded.
     */
    Place place;
    /**
     * Search results restored from saved state. setupSearchUi uses them once and then clears the
     * field to null.
     */
    private ArrayList<StringPair2> savedSearchResults;
    /**
     * When false, the next onQueryChanged is ignored and flips it back to true. Restoring saved
     * results sets it to false, so restoring the query text does not start a new search.
     */
    private boolean searchEnabled;
    /**
     * True only in mode 2. It makes onLocationUpdate request a new location for the first fix or
     * for a jump of more than 250 m.
     */
    private boolean pendingMapMode;
    /**
     * Created in onActivityCreated. It is connected in onResume and from the done menu item, and
     * disconnected in onPause.
     */
    CurrentLocationFinder locationRequester;
    /**
     * Set when the favorites screen is opened and cleared in onResume, so repeated taps before the
     * user comes back are dropped.
     */
    private boolean favoriteRequestPending;

    /**
     * Constructor.
     */
    public LocationFragment() {
        super();
        searchEnabled = true;
        pendingMapMode = false;
        favoriteRequestPending = false;
        // Used as the log tag for every UiLog call in this class.
        TAG = "LocationFragment";
    }

    /**
     * Creates a new fragment set up from the given intent.
     *
     * @param intent The intent.
     * @return The new fragment.
     */
    public static LocationFragment newInstance(Intent intent) {
        LocationFragment fragment = new LocationFragment();
        // handleIntent runs on the new instance before it is attached, so it runs before any
        // lifecycle callback.
        fragment.handleIntent(intent);
        return fragment;
    }

    /**
     * Setup views after the view has been created.
     */
    private void setupViews() {
        // Every setup step shown here returns early without a view, so this must run after
        // onCreateView. onActivityCreated calls it last, once locationMode, place and
        // savedSearchResults are set.
        setupToolbar();
        setupCurrentLocationButton();
        setupLayersButton();
        setupNavigateButton();
        setupFavoritesButton();
        // setupSearchUi creates searchAdapter, which later steps such as hideMapControls and
        // showMapControls use.
        setupSearchUi();
        setupSliderUi();
        setMapUiComponents();
    }

    @Override
    public void refreshUi() {
        // Reloading favorites is deferred through runWhenReady instead of running at once.
        runWhenReady(new LoadFavoritesTask(this, this));
    }

    @Override
    @androidx.annotation.UiThread
    public void onSearchStopped() {
        if (!isFragmentUsable()) {
            return;
        }

        // Reached only when the fragment is still usable; the snackbar reports that no address
        // could be acquired.
        SnackbarUtils.showShortRes(getView(), R.string.location_unable_acquire_address);
    }

    @Override
    @androidx.annotation.UiThread
    public void onSearchStarted() {
        if (!isFragmentUsable()) {
            return;
        }

        // The dialog appears only in modes 0 and 2. It is shown from the parent fragment when one
        // exists, otherwise from this fragment.
        if (locationMode == 0 || locationMode == 2) {
            LocationUtils.showNoLocationsFoundDialog(getParentFragment() != null ? (BaseFragment) getParentFragment() : this, true, 1);
        }
    }

    @Override
    @androidx.annotation.UiThread
    public void onError() {
        if (!isFragmentUsable()) {
            return;
        }

        // Same rule as onSearchStarted: modes 0 and 2 only, shown from the parent fragment when
        // present.
        if (locationMode == 0 || locationMode == 2) {
            LocationUtils.showImproveAccuracyDialog(getParentFragment() != null ? (BaseFragment) getParentFragment() : this, true, 1);
        }

    }

    /**
     * From BaseFragment
     */
    @Override
    public boolean consumeMenuEvent(int keyCode) {
        // Back with the search open only collapses the search and consumes the key. Any other key,
        // or back with the search closed, goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && toolbar.isSearchExpanded()) {
            updateButtonsMargin();
            return true;
        }
        return super.consumeMenuEvent(keyCode);
    }

    /**
     * Collapses the toolbar search.
     */
    public void updateButtonsMargin() {
        toolbar.collapseSearch();
    }

    /**
     * Entries are not shown one by one in this fragment, so this override does nothing.
     */
    @Override
    public void showEntry(LocationListItem entry) {
    }

    /**
     * From LocationUpdateListener
     */
    @Override
    @androidx.annotation.UiThread
    public void onLocationUpdate(@androidx.annotation.NonNull Location location) {
        if (!isFragmentUsable()) {
            return;
        }

        // Any fix dismisses the enable-location dialog, even one that the checks below discard.
        DialogManager.get().removeDialogById("Enable location");
        // A fix within 10 m of the last one, or any fix before the map exists, is dropped. For
        // example, 8 m away returns here; 12 m goes on. With no earlier fix the distance check is
        // skipped and the fix is used.
        if (googleMap == null || (currentLocation != null && currentLocation.distanceTo(location) <= 10f)) {
            // Change of location: less than 10 meters
            return;
        }

        // This local LatLng shadows the field. Below, this.currentLocation is still the previous
        // fix, because showLocation has not replaced it yet.
        LatLng currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        // For example, in mode 2 a fix 300 m from the last one triggers a new request, while one
        // 100 m away does not; both are still shown on the map.
        if (pendingMapMode &&
                (this.currentLocation == null || this.currentLocation.distanceTo(location) > 250f)) {
            // First location update, or a location 250 meters or more away from the last current location
            LocationManager.getInstance().requestLocation(getActivity(), this);
        }

        // showLocation stores the fix and updates the marker first. The same point is then reverse
        // geocoded, and the result goes to AddressCallbackTwo.
        showLocation(location);
        LocationManager.getInstance().reverseGeocode(currentLocation.latitude, currentLocation.longitude, new AddressCallbackTwo(this));
    }

    /**
     * From View.OnClickListener
     */
    @Override
    public void onClick(View view) {
        // Row clicks are ignored unless the slider fragment exists and its panel is expanded.
        LocationSliderFragment sliderFragment = getLocationFragment();
        if (sliderFragment == null) {
            return;
        } else if (!slidingPanel.isExpanded()) {
            return;
        }

        LocationListItem entry = sliderFragment.getEntryForView(view);
        if (entry == null) {
            return;
        }

        // Navigate is enabled for every entry type except 0.
        setNavigateEnabled(entry.getViewType() != 0);
        switch (entry.getViewType()) {
            case 0: {
                // Type 0 needs fine location. Without it the permission is requested and nothing
                // else happens; with it the case falls through to the same marker step as types 4
                // and 6.
                if (!PermissionUtils.areAllPermissionsGrantedFor(sliderFragment.getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                    PermissionUtils.requestPermissions(56, sliderFragment.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
                    break;
                }
                // Permission granted: falls through
            }
            case 4:
            case 6: {
                addMarkerForPosition(
                        sliderFragment.getEntryPosition(entry));
                break;
            }
            // Type 1 runs updateMapPadding, which opens the favorites screen.
            case 1: {
                updateMapPadding();
                break;
            }
            // Types 3 and 5 update the entry subtitle and drop a marker tagged with the entry's
            // type. Types not listed here are ignored after the navigate state is set.
            case 3:
            case 5: {
                updateEntrySubtitle(sliderFragment.getEntryPosition(entry));
                addLocationMarker(entry.getLatLng(), entry.getTitle(), entry.getViewType());
                bindLocationListener();
                break;
            }
        }
    }

    /**
     * From Fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.location_fragment, container, false);
    }

    /**
     * From GpsStatusListener
     */
    @Override
    public void onGpsStatusChanged(int gpsStatus) {
        UiLog.debug(TAG, "onGpsStatusChanged | gpsStatus=" + gpsStatus);

        if (!isFragmentUsable()) {
            return;
        }

        runWhenReady(new GpsStatusTask(this, this, gpsStatus));
    }

    /**
     * From GoogleMap.OnMapLoadedCallback
     */
    @Override
    public void onMapLoaded() {
        super.onMapLoaded();

        // Mode 3 puts a type 6 marker on the place built in onActivityCreated, named after that
        // place.
        if (locationMode == 3) {
            LatLng receivedLocation = new LatLng(place.getLatitude(), place.getLongitude());
            com.dortatra.wcl.Location location = new com.dortatra.wcl.Location();
            location.setLatitude(receivedLocation.latitude);
            location.setLongitude(receivedLocation.longitude);
            UiLog.debug(TAG, "onMapLoaded  MODE_SHOW_RECEIVED_LOCATION_ON_MAP: " + receivedLocation);
            placeLocationMarker(location, place.getName(), 6, null);
        }

        // -1 in both coordinates means no pending marker. They are reset after use, so the mode 2
        // marker is added only on the first load.
        if (locationMode == 2 && markerLatitude != -1 && markerLongitude != -1) {
            updateEntrySubtitle(1);
            addLocationMarker(new LatLng(markerLatitude, markerLongitude), currentMarkerTitle, 5);
            markerLatitude = markerLongitude = -1;
        }
    }

    /**
     * From View.OnLongClickListener
     */
    @Override
    public boolean onLongClick(View v) {
        // Returns false so long clicks are never consumed here.
        return false;
    }

    /**
     * From MenuItem.OnActionExpandListener
     */
    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // The done item is hidden while the search is expanded and comes back on collapse,
        // together with the map controls.
        toolbar.showMenuItem(R.id.action_done);
        showMapControls();
        return true;
    }

    /**
     * From MenuItem.OnActionExpandListener
     */
    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        toolbar.hideMenuItem(R.id.action_done);

        // Map controls are hidden only when the expanded item is the search item.
        if (item != null && item.getItemId() == R.id.action_search) {
            hideMapControls();
        }
        return true;
    }

    /**
     * From MenuItem.OnMenuItemClickListener
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done: {
                // With no marker there is nothing to share yet. The item asks for coarse location,
                // or starts acquiring a fix, and returns false; with a marker it shares it and
                // returns true.
                if (currentMarker == null) {
                    if (!PermissionUtils.areAllPermissionsGrantedFor(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})) {
                        PermissionUtils.requestPermissions(56, getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
                    } else {
                        showAcquiringLocation();
                        locationRequester.connect(this);
                    }
                    return false;
                }
                shareLocation();
                return true;
            }
            case R.id.action_search: {
                item.expandActionView();
                return true;
            }
        }
        return false;
    }

    /**
     * From Fragment
     */
    @Override
    public void onPause() {
        // Undoes what onResume set up: the requester is disconnected and the listener
        // unregistered.
        super.onPause();

        // Remove the enable location dialog
        DialogManager.get().removeDialogById("Enable location");
        locationRequester.disconnect();
        LocationManager.getInstance().unregisterListener(this);
    }

    /**
     * From Fragment
     */
    @Override
    public void onResume() {
        super.onResume();

        // The requester connects only when coarse location is granted. Otherwise onActivityCreated
        // or the done item asks for the permission.
        if (PermissionUtils.areAllPermissionsGrantedFor(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})) {
            locationRequester.connect(this);
        }

        loadPlaces(true);
        LocationManager.getInstance().registerListener(this);
        // Cleared here so favorites can be opened again once the user comes back to this fragment.
        favoriteRequestPending = false;
    }

    /**
     * From Fragment
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The results are saved under the same key that onActivityCreated reads back.
        outState.putParcelableArrayList("parcel_search_places_results", (ArrayList<StringPair2>) searchAdapter.getItems());
    }

    /**
     * From Fragment
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Missing coarse location is requested once when the activity is created.
        if (!PermissionUtils.areAllPermissionsGrantedFor(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})) {
            PermissionUtils.requestPermissions(56, getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (savedInstanceState != null) {
            savedSearchResults = savedInstanceState.getParcelableArrayList("parcel_search_places_results");
        }

        // Created before setupViews and before any onResume, because both use it.
        locationRequester = new CurrentLocationFinder();

        if (locationMode == 2) {
            pendingMapMode = true;
        } else if (locationMode == 3) {

            // In mode 3 the arguments must be present. A missing name or address becomes an empty
            // string, a missing id becomes -1 and missing coordinates become 0.
            Bundle bundle = getArguments();

            String name = bundle.getString("com.galsavik.join.intent.extra.LOCATION_NAME");
            if (name == null) {
                name = "";
            }

            String address = bundle.getString("com.galsavik.join.intent.extra.EXTRA_LOCATION_ADDRESS");
            if (address == null) {
                address = "";
            }

            place = new Place();
            place.setId(bundle.getInt("com.galsavik.join.intent.extra.LOCATION_ID", -1));
            place.setName(name);
            place.setAddress(address);
            place.setLatitude(bundle.getDouble("com.galsavik.join.intent.extra.LOCATION_LATITUDE", 0));
            place.setLongitude(bundle.getDouble("com.galsavik.join.intent.extra.LOCATION_LONGITUDE", 0));
        }

        setupViews();
    }

    @Override
    public void onQuerySubmitted(String query) {
    }

    @Override
    public void onQueryChanged(String query) {
        // For example, after a restore the first text change is skipped and only the next one
        // searches.
        if (searchEnabled) {
            // The query is lowercased before it is sent.
            searchPlaces(query.toLowerCase());
        } else {
            searchEnabled = true;
        }
    }

    /**
     * Opens the favorite locations, ignoring repeated requests until the fragment resumes.
     */
    public void updateMapPadding() {
        // A repeated request is dropped until onResume clears the flag.
        if (favoriteRequestPending) {
            UiLog.debug(TAG, "Discarding duplicate favorite event");
        } else {
            UiLog.debug(TAG, "showFavoriteLocations()");
            // Without a fix the user is told a location is being acquired, and the flag stays
            // clear so the user can try again.
            if (currentLocation == null) {
                showAcquiringLocation();
            } else {
                // The current location is offered in every mode except 3 and 4.
                boolean includeCurrent = locationMode != 3 && locationMode != 4;
                favoriteRequestPending = true;
                ActivityLauncher.openRequestCode(this, getTargetRequestCode(), includeCurrent);
            }
        }
    }

    /**
     * Setup toolbar based on the current location fragment mode.
     */
    private void setupToolbar() {
        if (getView() == null) {
            return;
        }

        toolbar = getView().findViewById(R.id.toolbar);
        // Modes 3 and 4 get no menu and no search; every other mode gets both.
        if (locationMode != 3 && locationMode != 4) {
            toolbar.addMenu(R.menu.location_menu);
            toolbar.setOnMenuItemClickListener(this);
            toolbar.bindSearchViewWithListener(this,
                    this,
                    this);
        }

        // The share title is the default for any mode not listed, such as 2.
        int titleResId = R.string.call_location_share;
        switch (locationMode) {
            case 3:
                titleResId = R.string.location_show_on_map;
                break;
            case 4:
                titleResId = R.string.group_chat_show_us_on_map;
                break;
            case 0:
                titleResId = R.string.location_my_location;
                break;
        }

        toolbar.setTitle(titleResId);
        toolbar.setNavigationListener(new BackClickListener(this));
    }

    /**
     * Setup current location button click listener.
     */
    private void setupCurrentLocationButton() {
        if (getView() == null) {
            return;
        }

        View myLocationButton = getView().findViewById(R.id.iv_button_current_location);
        // Only mode 0 shows and wires the current location button.
        if (locationMode != 0) {
            myLocationButton.setVisibility(View.GONE);
        } else {
            myLocationButton.setOnClickListener(new FirstLocationClickListener(this));
        }
    }

    /**
     * Forgets the last fix when the GPS is turned off, so the next fix is shown as new.
     */
    final void resetLocation() {
        // With no stored fix, the next fix passes the 10 m filter in onLocationUpdate and is shown
        // again.
        currentLocation = null;
    }

    /**
     * Show acquiring location message
     */
    final void showAcquiringLocation() {
        SnackbarUtils.showShortRes(getView(), R.string.location_acquiring_location);
    }

    /**
     * Setup UI search components (adapter, etc).
     */
    private void setupSearchUi() {
        UiLog.debug(TAG, "setSearchUiComponents()");
        if (getView() == null) {
            return;
        }

        searchAdapter = new SearchResultsAdapter(this);
        ((ListRecyclerView) getView().findViewById(R.id.lv_location_search_result)).setAdapter(searchAdapter);

        // Restored results are shown once and the saved copy is dropped.
        if (savedSearchResults != null && !savedSearchResults.isEmpty()) {
            searchAdapter.setItems(savedSearchResults);
            searchAdapter.safeNotifyDataSetChanged();

            // Avoid search to start when text is set in the search box
            searchEnabled = false;
            savedSearchResults = null;
        }
    }

    /**
     * Set search loading state.
     *
     * @param itemCount A search result list size.
     * @param searching true if searching, false otherwise.
     */
    private void setSearchLoadingState(int itemCount, boolean searching) {
        if (getView() == null) {
            return;
        }

        View loadingIndicator = getView().findViewById(R.id.pb_location_loading);
        View noResultsText = getView().findViewById(R.id.tv_no_location_results);
        View searchResultsList = getView().findViewById(R.id.lv_location_search_result);

        // Results take priority over the searching flag: (3, true) shows the list, (0, true) the
        // spinner, and (0, false) the no-results text.
        if (itemCount > 0) {
            loadingIndicator.setVisibility(View.GONE);
            noResultsText.setVisibility(View.GONE);
            searchResultsList.setVisibility(View.VISIBLE);
        } else if (searching) {
            loadingIndicator.setVisibility(View.VISIBLE);
            noResultsText.setVisibility(View.GONE);
            searchResultsList.setVisibility(View.GONE);
        } else {
            loadingIndicator.setVisibility(View.GONE);
            noResultsText.setVisibility(View.VISIBLE);
            searchResultsList.setVisibility(View.GONE);
        }
    }

    /**
     * Hide map controls.
     */
    private void hideMapControls() {
        if (getView() == null) {
            return;
        }

        // Passing false means opening the search shows either the existing results or the
        // no-results text, never the spinner.
        setSearchLoadingState(searchAdapter.getItemCount(), false);

        slidingPanel.setVisibility(View.INVISIBLE);
        getView().findViewById(R.id.iv_button_layers).setVisibility(View.GONE);
        getView().findViewById(R.id.iv_button_navigate).setVisibility(View.GONE);
        getView().findViewById(R.id.iv_button_favorites).setVisibility(View.GONE);

        getView().findViewById(R.id.fl_location_search_results_container).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.lv_location_search_result).setVisibility(View.VISIBLE);
    }

    /**
     * Show map controls.
     */
    private void showMapControls() {
        if (getView() == null) {
            return;
        }

        // The items are emptied without notifying the adapter, and the list view is hidden just
        // below.
        searchAdapter.setItems(new ArrayList<>());
        setSearchLoadingState(0, false);

        // Mode 0 never gets the slider or buttons back here, while hideMapControls hides them in
        // every mode.
        if (locationMode != 0) {
            slidingPanel.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.iv_button_layers).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.iv_button_navigate).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.iv_button_favorites).setVisibility(View.VISIBLE);
        }

        getView().findViewById(R.id.fl_location_search_results_container).setVisibility(View.GONE);
        getView().findViewById(R.id.lv_location_search_result).setVisibility(View.GONE);
    }

    /**
     * Search places according to the user query.
     *
     * @param query The search query.
     */
    private void searchPlaces(String query) {
        // Queries shorter than three characters do not search and only clear the loading state.
        // For example, "ab" stops here and "abc" searches.
        if (!TextUtils.isEmpty(query) && query.length() >= 3) {
            setSearchLoadingState(0, true);
            // Results are biased toward the last fix, or toward the default position from
            // preferences when there is no fix.
            LatLng currentLatLng = (currentLocation != null ? new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()) : PreferencesProvider.getDefaultPreferences().getDefaultLatLng());
            // addressType 1 selects filter type 0; every other value selects type 5.
            AutocompleteFilter filter = addressType == 1 ? new AutocompleteFilter.Builder().setTypeFilter(0).build() :
                    new AutocompleteFilter.Builder().setTypeFilter(5).build();
            LocationManager.getInstance().autocomplete(getActivity(), query, currentLatLng, filter, new LocationsCallback(this));
        } else {
            setSearchLoadingState(0, false);
        }
    }

    @Override
    @androidx.annotation.UiThread
    public void showLocation(Location location) {
        // A null fix is ignored and currentLocation is left unchanged.
        if (location == null) {
            return;
        }

        UiLog.debug(TAG, "setCurrentLocationMarker currentLocation: " + location);
        // The fix is stored even before the map loads, so later callbacks see it. Only the marker
        // update waits for the map.
        currentLocation = location;
        if (!mapLoaded) {
            UiLog.debug(TAG, "setCurrentLocationMarker leaving without UI update... | mMapLoaded: " + mapLoaded + " | getActivity() is null? " + (getActivity() == null));
            return;
        }

        // A selected entry of any type other than 0 turns navigate on once a fix exists.
        LocationListItem selectedEntry = getSelectedEntry();
        if (selectedEntry != null) {
            if (selectedEntry.getViewType() != 0) {
                setNavigateEnabled(true);
            }
        }
        if (currentMarker != null) {
            // Only a marker of type 0 follows the fix, with the camera; a place marker stays put.
            if (getMarkerLocationType(currentMarker) == 0) {
                currentMarker.setPosition(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
                showMarkerInfo(currentMarker);
                LocationUtils.animateToMarker(googleMap, currentMarker);
            }
        } else {
            // With no marker yet, a type 0 marker titled with the current location string is
            // placed at the fix.
            com.dortatra.wcl.Location markerLocation = new com.dortatra.wcl.Location();
            markerLocation.setLatitude(currentLocation.getLatitude());
            markerLocation.setLongitude(currentLocation.getLongitude());
            placeLocationMarker(markerLocation, getString(R.string.location_current_location_title), 0, null);
        }
    }

    /**
     * From PlacesCallback
     */
    @Override
    public void onPlacesFound(List<com.google.android.libraries.places.compat.Place> places) {
        // Saving the found places is deferred through runWhenReady.
        runWhenReady(new SaveLocationsTask(this, this, places));
    }

    /**
     * From LocationSearchResultListener
     */
    @Override
    public void onValue(String address) {
        // address is the first value of the tapped search result, as passed by
        // SearchResultsAdapter.
        LocationManager.getInstance().fetchPlaces(getActivity(), new PlaceListListener(this), address);
    }

    /**
     * Fetch address and show it in UI.
     *
     * @param activity Activity.
     * @param entry    Entry to hold fetched data.
     */
    private void fetchAddressForParticipant(FragmentActivity activity, LocationListItem entry) {
        // Nothing is fetched without an activity, an entry or its coordinates. The address is
        // delivered to AddressCallback, which is bound to this entry.
        if (activity != null && entry != null && entry.getLatLng() != null) {
            LatLng latLng = entry.getLatLng();
            LocationManager.getInstance().reverseGeocode(latLng.latitude, latLng.longitude, new AddressCallback(this, entry));
        }
    }

    /**
     * Places google map markers for all chat participants who have a valid location registered.
     *
     * @param locations Participants.
     */
    void addParticipantsMarkers(List<LocationListItem> locations) {
        UiLog.debug(TAG, "addParticipantsMarkers() Number of participants: " + locations.size());
        // An empty list logs the fact and returns before the map is touched.
        if (locations.isEmpty()) {
            UiLog.debug(TAG, "No locations found to show on map");
            return;
        }

        // Only entries with coordinates add points to the bounds and get an address lookup.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LocationListItem entry : locations) {
            if (entry.getLatLng() == null) {
                continue;
            }

            builder.include(entry.getLatLng());
            // Only SharedLocationItem entries get a contact marker, bound back to the entry by
            // MarkerBindCallback.
            if (entry instanceof SharedLocationItem) {
                showContactLocation(entry.getLatLng(), ((SharedLocationItem) entry).getSender(), new MarkerBindCallback(this, entry));
            }

            fetchAddressForParticipant(getActivity(), entry);
        }
        // The bounds builder is handed to MapLoadedCallback, which the map calls once it finishes
        // loading.
        googleMap.setOnMapLoadedCallback(new MapLoadedCallback(this, builder));
    }

    /**
     * Fetch location of group participants who have shared their position in the group chat.
     */
    final void addParticipantsLocations() {
        UiLog.debug(TAG, "addParticipantsLocations()");

        // Without a contact URI or a geolocation API the request is skipped quietly.
        if (contactUri == null) {
            return;
        }

        GeolocationAPI geolocationApi = AccountApiProvider.getGeolocationApi();
        if (geolocationApi == null) {
            return;
        }

        // Results come back through LocationListCallback.
        geolocationApi.listLastLocationsGroupChat(new LocationListCallback(this), contactUri, com.dortatra.wcl.Location.LocationType.LOC_OWN_LOCATION, 86400);
    }

    /**
     * Show search results on UI.
     *
     * @param list Search results to show.
     */
    @androidx.annotation.UiThread
    final void showSearchResults(List<StringPair2> list) {
        // Do not proceed if search is not expanded
        if (!toolbar.isSearchExpanded()) {
            return;
        }

        // The adapter is given the new list and notified, and the loading state is set from the
        // list size.
        searchAdapter.setItems(list);
        searchAdapter.safeNotifyDataSetChanged();
        setSearchLoadingState(list.size(), false);
    }
}
