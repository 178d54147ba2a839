/*
 * Base screen for picking or viewing a location on a Google map, with a sliding panel of location
 * entries and a container of action buttons above it. onActivityCreated reads the mode, address
 * type, contact URI and own-location flag from the arguments, and restores the saved map type and
 * marker. setMapUiComponents requests the map asynchronously, and onMapLoaded hands over to the
 * subclass through showLocation. placeLocationMarker and registerMarker create markers and tie
 * each one to a slider entry in markerEntries, with currentMarker tracking the selected one.
 * Slider callbacks move the buttons, and shareLocation returns the current marker to the calling
 * activity as a result intent.
 */
package com.calmetra.wmc.location.ui;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galsavik.join.R;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GeolocationAPI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.CustomSupportMapFragment;
import com.calmetra.wmc.components.slidingpanel.SlidingPanel;
import com.calmetra.wmc.components.slidingpanel.SliderUpdateListener;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.location.LocationManager;
import com.calmetra.wmc.location.LocationPicker;
import com.calmetra.wmc.location.LocationUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.ImageSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.CallerNameFormatter;
import unnamed.AvatarControllerParams;
import unnamed.AvatarDefaults;
import unnamed.AvatarShape;
import unnamed.DialogManager;
import unnamed.GenericLocationItem;
import unnamed.ListItemConfig;
import unnamed.LocationListItem;
import unnamed.MarkerListener;
import unnamed.ProtocolSelector;
import unnamed.StringTripleCallback;
import unnamed.UiLog;

/**
 * Subclasses supply showLocation, showEntry and refreshUi; the fragment itself is registered as
 * the slider and map-loaded listener, and as the click listener where a subclass wires it.
 */
public abstract class BaseLocationFragment extends BaseFragment
    implements Toolbar.OnMenuItemClickListener, SliderUpdateListener, GoogleMap.OnMapLoadedCallback,
    View.OnClickListener, View.OnLongClickListener {

    /**
     * Non-final static tag shared by every log call in this class.
     */
    protected static String TAG = "BaseLocationFragment";

    protected CustomToolbar toolbar;

    /**
     * Last known device fix; when null, the navigate button stays disabled and the shared
     * precision is 0; cleared in onDestroy.
     */
    protected Location currentLocation;

    /**
     * Taken from the peer extra, or in mode 4 from the phone-number extra when no peer is given.
     */
    protected URI contactUri;

    protected boolean isOwnLocation;

    /**
     * Marker treated as selected; registerMarker replaces it, and shareLocation and
     * onSaveInstanceState read its position.
     */
    protected Marker currentMarker;
    protected String currentMarkerTitle;
    /**
     * Links each map marker to its slider entry; findMarkerForEntry does the reverse lookup by
     * identity; cleared and set to null in onDestroy.
     */
    protected Map<Marker, LocationListItem> markerEntries = new HashMap<>();

    /**
     * Favourite places listed by the geolocation API; removeLocation deletes by coordinate match
     * and updatePlacesCount shows the size.
     */
    protected List<Place> places = new ArrayList<>();

    protected SlidingPanel slidingPanel;

    /**
     * Default 1, replaced by the address-type argument in onActivityCreated.
     */
    protected int addressType = 1;
    /**
     * Cached by getLocationFragment and reset in setupSliderUi so the newly attached slider
     * fragment is looked up again.
     */
    private LocationSliderFragment locationFragment;
    protected GoogleMap googleMap;
    protected CustomSupportMapFragment mapFragment;

    /**
     * Mode from the arguments, default 0: modes 0 and 4 hide the favourites and navigate buttons,
     * and mode 0 also hides the layers button and the slider.
     */
    protected int locationMode;
    int mapType = GoogleMap.MAP_TYPE_NORMAL;
    protected boolean mapLoaded = false;
    /**
     * Index into the slider entries used by getSelectedEntry; when it is 0, onSaveInstanceState
     * does not save the marker.
     */
    int selectedPosition = 0;
    /**
     * Restored marker coordinates; -1 is the default when the bundle holds none.
     */
    protected double markerLatitude = -1;
    protected double markerLongitude = -1;
    /**
     * Entry created by addLocationMarker for a type-5 marker that matched no existing entry;
     * registerMarker falls back to it.
     */
    private GenericLocationItem pendingEntry;

    /**
     * Places the buttons container above the sliding panel, or at the bottom when the panel is hidden.
     */
    private void updateButtonsContainerMargin() {
        // The view can be gone while callbacks still arrive, so there is nothing to lay out.
        if (getView() == null) {
            return;
        }
        final RelativeLayout container = (RelativeLayout) getView().findViewById(R.id.rl_buttons_container);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // A hidden panel puts the buttons at the bottom; otherwise the margin is the panel height
        // plus the dimen, e.g. 300 + 16 = 316 px.
        if (slidingPanel.getVisibility() == View.GONE) {
            layoutParams.bottomMargin = 0;
        } else {
            layoutParams.bottomMargin = slidingPanel.getCurrentHeight()
                + getResources().getDimensionPixelSize(R.dimen.location_buttons_margin_bottom);
        }
        container.setLayoutParams(layoutParams);
    }

    /**
     * Pads the map so that it is not covered by the action bar, the buttons and the sliding panel.
     */
    private void updateMapPadding() {
        // Needs both the map and the view; before the map is ready this does nothing.
        if (googleMap != null && getView() != null) {
            final RelativeLayout container = (RelativeLayout) getView().findViewById(R.id.rl_buttons_container);
            int bottomPadding;
            // Hidden panel: only the buttons' height is reserved; otherwise margin + panel +
            // buttons, e.g. 16 + 300 + 120 = 436 px at the bottom.
            if (slidingPanel.getVisibility() == View.GONE) {
                bottomPadding = container.getHeight();
            } else {
                final int panelHeight = slidingPanel.getCurrentHeight() + container.getHeight();
                bottomPadding = getResources().getDimensionPixelSize(R.dimen.location_buttons_margin_bottom)
                    + panelHeight;
            }
            // The top padding equals the theme's action bar size, so the toolbar drawn over the
            // map does not cover the camera target.
            final int actionBarSizeId = ThemeAttributes.INSTANCE.getAttributeResId(android.R.attr.actionBarSize);
            googleMap.setPadding(0, getResources().getDimensionPixelSize(actionBarSizeId), 0, bottomPadding);
        }
    }

    /**
     * Wraps this fragment and a location type for a reverse-geocoding request; placeLocationMarker
     * passes 2 for type 0 and 3 for type 5.
     */
    final StringTripleCallback createLocationCallback(int locationType) {
        return new LocationUiCallback(this, locationType);
    }

    /**
     * Close the current activity.
     */
    protected void closeActivity() {
        ActivityUtils.finishActivity(getActivity());
    }

    /**
     * Gets the location fragment bounded to the sliding panel.
     */
    protected LocationSliderFragment getLocationFragment() {
        // Before setupSliderUi has run there is no panel; every caller here checks for null.
        if (slidingPanel == null) {
            return null;
        }
        // Looked up from the child fragment manager once, then reused until the cache is reset.
        if (locationFragment == null) {
            locationFragment = (LocationSliderFragment) slidingPanel.getSliderFragment(this.getChildFragmentManager());
        }
        return locationFragment;
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    protected LocationListItem getSelectedEntry() {
        LocationSliderFragment fragment = getLocationFragment();
        if (fragment != null) {
            return fragment.getEntry(selectedPosition);
        }
        return null;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    protected void shareLocation() {
        // Nothing is shared until a marker exists; the activity stays open.
        if (currentMarker == null) {
            UiLog.warnMessage(TAG, "processShareAction | location marker not ready");
            return;
        }

        UiLog.debug(TAG, "processShareAction() mLocationMode: " + locationMode);

        LocationListItem entry = getSelectedEntry();

        String address;
        String name;
        // The name and address come from the selected slider entry, else from the entry registered
        // for currentMarker, else they are empty; an empty subtitle becomes the generic location
        // name.
        if (entry != null) {
            name = entry.getDisplayTitle();
            address = TextUtils.isEmpty(entry.getSubtitle())
                ? getString(R.string.location_generic_name) : entry.getSubtitle();
        } else if (markerEntries.containsKey(currentMarker)) {
            entry = markerEntries.get(currentMarker);

            name = entry.getDisplayTitle();
            address = TextUtils.isEmpty(entry.getSubtitle())
                ? getString(R.string.location_generic_name) : entry.getSubtitle();
        } else {
            name = address = "";
        }

        // The default title string is sent as an empty name.
        if (TextUtils.equals(name, getString(R.string.location_default_title))) {
            name = "";
        }

        final Intent resultIntent = new Intent();
        // Without a marker position the result is still RESULT_OK, but the intent carries no
        // location extras.
        if (currentMarker.getPosition() != null) {
            resultIntent.putExtra("com.galsavik.join.intent.extra.EXTRA_LOCATION_TYPE",
                entry != null ? entry.getViewType() : null);
            resultIntent.putExtra("com.galsavik.join.intent.extra.LOCATION_NAME", name);
            resultIntent.putExtra("com.galsavik.join.intent.extra.LOCATION_LATITUDE", currentMarker.getPosition().latitude);
            resultIntent.putExtra("com.galsavik.join.intent.extra.LOCATION_LONGITUDE", currentMarker.getPosition().longitude);
            // Precision is the accuracy of the last fix, or 0 when no fix is known.
            resultIntent.putExtra("com.galsavik.join.intent.extra.LOCATION_PRECISION", currentLocation != null ?
                currentLocation.getAccuracy() :
                0);
            resultIntent.putExtra("com.galsavik.join.intent.extra.EXTRA_LOCATION_ADDRESS", address);
        }

        // The result must be set before the activity finishes, or the caller does not receive it.
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        ActivityUtils.finishActivity(getActivity());
    }

    /**
     * Setup favorites button.
     */
    protected void setupFavoritesButton() {
        final View rootView = getView();
        if (rootView == null) return;

        final View favoritesButton = getView().findViewById(R.id.iv_button_favorites);
        // Modes 4 and 0 hide the favourites button; all other modes get a click listener.
        if (locationMode != 4 && locationMode != 0) {
            favoritesButton.setOnClickListener(new FavoriteClickListener(this));
        } else {
            favoritesButton.setVisibility(View.GONE);
        }
    }

    /**
     * Setups layer button.
     */
    protected void setupLayersButton() {
        final View rootView = getView();
        if (rootView == null) return;

        final View layersButton = getView().findViewById(R.id.iv_button_layers);
        // Only mode 0 hides the layers button.
        if (locationMode == 0) {
            layersButton.setVisibility(View.GONE);
        } else {
            layersButton.setOnClickListener(new LayersClickListener(this));
        }
    }

    /**
     * Sets up the google map UI components after it's generation.
     */
    protected void setMapUiComponents() {
        UiLog.debug(TAG, "setMapUiComponents()");
        // The map is requested only once; a later call returns as soon as googleMap is set.
        if (googleMap != null) {
            return;
        }
        // Expects the layout to hold a CustomSupportMapFragment under R.id.map; MapReadyCallback
        // receives the map.
        mapFragment = (CustomSupportMapFragment) this.getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(new MapReadyCallback(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores what onSaveInstanceState wrote; missing keys give the normal map type and -1
        // coordinates.
        if (savedInstanceState != null) {
            mapType = savedInstanceState.getInt("BUNDLE_KEY_GOOGLE_MAP_TYPE", GoogleMap.MAP_TYPE_NORMAL);
            markerLatitude = savedInstanceState.getDouble("BUNDLE_KEY_CURRENT_MARKER_POSITION_LAT", -1);
            markerLongitude = savedInstanceState.getDouble("BUNDLE_KEY_CURRENT_MARKER_POSITION_LON", -1);
            currentMarkerTitle = savedInstanceState.getString("BUNDLE_KEY_CURRENT_MARKER_TITLE");
        }
        // The fragment must be created with arguments, or the reads below fail.
        final Bundle extras = getArguments();

        locationMode = extras.getInt("com.galsavik.join.intent.extra.EXTRA_LOCATION_MODE", 0);
        addressType = extras.getInt("com.galsavik.join.intent.extra.EXTRA_LOCATION_ADDRESS_TYPE", 1);

        // The peer extra takes precedence; the phone-number extra is read only in mode 4.
        if (extras.getSerializable("com.galsavik.join.intent.extra.EXTRA_LOCATION_PEER") != null) {
            contactUri = (URI) extras.getSerializable("com.galsavik.join.intent.extra.EXTRA_LOCATION_PEER");
        } else if (locationMode == 4 &&
            extras.getSerializable("com.galsavik.join.intent.extra.PHONE_NUMBER") != null) {
            contactUri = (URI) extras.getSerializable("com.galsavik.join.intent.extra.PHONE_NUMBER");
        }

        // Used with contactUri by placeLocationMarker to pick the contact-avatar path for type 6.
        isOwnLocation = extras.getBoolean("com.galsavik.join.intent.extra.LOCATION_IS_OWN_LOCATION", false);
    }

    @Override
    public void onDestroy() {
        UiLog.debug(TAG, "onDestroy()");
        // Listeners are detached so the map no longer calls back into a destroyed fragment.
        if (googleMap != null) {
            googleMap.setOnMapLoadedCallback(null);
            googleMap.setInfoWindowAdapter(null);
            googleMap.setOnMarkerDragListener(null);
            googleMap.setOnMapLongClickListener(null);
            googleMap.setOnMarkerClickListener(null);
        }
        locationFragment = null;
        googleMap = null;
        currentLocation = null;
        currentMarker = null;
        markerEntries.clear();
        // After this point markerEntries is null, so no marker method may run on this instance.
        markerEntries = null;

        if (slidingPanel != null) {
            slidingPanel.setSliderUpdateListener(null);
        }

        super.onDestroy();
    }

    @Override
    public void onMapLoaded() {
        UiLog.debug(TAG, "onMapLoaded()");
        // mapLoaded is set before showLocation runs, so subclasses see the map as ready.
        mapLoaded = true;
        // Long presses on the map are accepted only after it has loaded.
        googleMap.setOnMapLongClickListener(new MapLongClickListener(this));
        // Mode 0 without a fix shows nothing; any other mode calls showLocation, even with a null
        // location.
        if (currentLocation == null && locationMode == 0) {
            return;
        }
        showLocation(currentLocation);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        UiLog.debug(TAG, "onSaveInstanceState()");
        if (googleMap != null) {
            // The map type is saved only when the map exists; onActivityCreated otherwise falls
            // back to the normal type.
            outState.putInt("BUNDLE_KEY_GOOGLE_MAP_TYPE", googleMap.getMapType());
        }
        // The marker is saved only when one exists and the selection is not at position 0.
        if (currentMarker != null && selectedPosition != 0) {
            outState.putDouble("BUNDLE_KEY_CURRENT_MARKER_POSITION_LAT", currentMarker.getPosition().latitude);
            outState.putDouble("BUNDLE_KEY_CURRENT_MARKER_POSITION_LON", currentMarker.getPosition().longitude);
            outState.putString("BUNDLE_KEY_CURRENT_MARKER_TITLE", currentMarker.getTitle());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Setups navigate button.
     */
    protected void setupNavigateButton() {
        final View rootView = getView();
        if (rootView == null) return;
        final View navigateButton = getView().findViewById(R.id.iv_button_navigate);
        // Starts disabled; setNavigateEnabled enables it later, and the click shares the location.
        if (locationMode != 4 && locationMode != 0) {
            navigateButton.setEnabled(false);
            navigateButton.setOnClickListener(new ShareLocationClickListener(this));
        } else {
            navigateButton.setVisibility(View.GONE);
        }
    }

    /**
     * Initializes the sliding panel ui.
     */
    protected void setupSliderUi() {
        UiLog.debug(TAG, "setSliderLocationsUiComponents()");

        if (getView() == null) {
            return;
        }

        // A new slider fragment is attached below, so the cached one must be dropped first.
        locationFragment = null;
        //sets up the slidingpanel.
        slidingPanel = (SlidingPanel) getView().findViewById(R.id.location_picker_slider);
        slidingPanel.setSliderUpdateListener(this);
        // The panel moves between these two heights; updateButtonsContainerMargin and
        // updateMapPadding read its current height.
        slidingPanel.setSliderMinHeight(getResources().getDimensionPixelSize(R.dimen.location_slider_min_width));
        slidingPanel.setSliderMaxHeight(getResources().getDimensionPixelSize(R.dimen.location_slider_height));

        final LocationSliderFragment sliderFragment = LocationSliderFragment.newInstance();
        slidingPanel.setSliderFragment(getChildFragmentManager(), sliderFragment);
        // The panel opens expanded before visibility is decided by mode and orientation.
        slidingPanel.expand();

        // Modes other than 0 show the panel only in portrait.
        if (locationMode != 0) {
            slidingPanel.setVisibility(
                DeviceUtils.isPortrait() ? View.VISIBLE : View.GONE);
        }
        // The places request starts before mode 0 hides the panel; false is passed on to
        // PlaceListResultCallback.
        loadPlaces(false);

        if (locationMode == 0) {
            slidingPanel.setVisibility(View.GONE);
        }
    }

    protected void bindLocationListener() {
        // Queues an UpdateFavoriteStateTask built on this fragment through runWhenReady.
        runWhenReady(new UpdateFavoriteStateTask(this, this));
    }

    protected void updateEntrySubtitle(final int position) {
        UiLog.debug(TAG, "updateEntrySubtitle() position: " + position);

        final LocationSliderFragment fragment = getLocationFragment();
        if (fragment != null) {
            // Lets the slider replace the entry at this position, which is how the subtitle gets
            // updated.
            fragment.replaceSelection(position);
        }
    }

    protected void updatePlacesCount() {
        final LocationSliderFragment fragment = getLocationFragment();
        if (fragment != null) {
            // Passes the favourites count to the slider's current entry.
            fragment.updateCurrentEntry(places.size());
        }
    }

    protected void setNavigateEnabled(final boolean isEnabled) {
        final View rootView = getView();
        if (rootView == null) return;

        UiLog.debug(TAG, "setNavigateActionEnable() " + isEnabled);

        boolean enable = isEnabled;
        // Without a current fix, navigate stays disabled whatever the caller asked.
        if (currentLocation == null) {
            enable = false;
        }

        getView().findViewById(R.id.iv_button_navigate).setEnabled(enable);
    }

    public void setSelectedPosition(final int position) {
        this.selectedPosition = position;
    }

    private void animateButtonsTranslation(float oldY, float newY) {

        final View rootView = getView();
        if (rootView == null) return;

        final RelativeLayout container = (RelativeLayout) rootView.findViewById(R.id.rl_buttons_container);

        // Moves the drawn buttons from oldY to newY over 150 ms; the listener runs
        // onAnimationFinished and moveButtonsToTargetY.
        final TranslateAnimation animation = new TranslateAnimation(0, 0, oldY, newY);
        animation.setDuration(150);
        animation.setFillEnabled(true);
        animation.setAnimationListener(new LocationAnimationListener(this));
        // Stored before the animation starts so the end position is known when the listener runs.
        buttonsTargetY = newY;

        container.startAnimation(animation);
    }

    /** Where the last buttons translation ends; the buttons are kept there once it has run. */
    private float buttonsTargetY;

    /**
     * Clearing the view animation drops its drawn offset, so moveButtonsToTargetY is what keeps
     * the buttons at the end position.
     */
    void onAnimationFinished() {
        final View rootView = getView();
        if (rootView != null) {
            rootView.findViewById(R.id.rl_buttons_container).clearAnimation();
        }
    }

    void moveButtonsToTargetY() {
        final View rootView = getView();
        if (rootView != null) {
            // A zero-duration property animation sets translationY to buttonsTargetY at once, so
            // the view really moves instead of only being drawn there.
            android.animation.ObjectAnimator.ofFloat(rootView.findViewById(R.id.rl_buttons_container), View.TRANSLATION_Y,
                    buttonsTargetY).setDuration(0).start();
        }
    }

    @Override
    public void onSliderCollapsed(float oldY, float newY) {
        // Collapse and expand move the buttons in the same way.
        animateButtonsTranslation(oldY, newY);
    }

    @Override
    public void onSliderExpanded(float oldY, float newY) {
        animateButtonsTranslation(oldY, newY);
    }

    /**
     * Removes a location
     *
     * @param position LatLng object containing the location coordinates
     */
    protected void removeLocation(final LatLng position) {
        UiLog.debug(TAG, "Remove location");

        // A null position removes nothing, and the places count is left unchanged.
        if (position == null) {
            UiLog.debug(TAG, "Failed to remove the location: location is null");
            return;
        }

        final GeolocationAPI api = AccountApiProvider.getGeolocationApi();

        // Without an account API nothing is removed locally either, so the list stays in step with
        // the server.
        if (api == null) {
            return;
        }

        // An iterator allows removal during the scan; only the first matching place is removed on
        // the server and then from the list.
        final Iterator<Place> placeIterator = places.iterator();
        while (placeIterator.hasNext()) {
            final Place place = placeIterator.next();
            if (LocationUtils.isSamePlace(place, position)) {
                api.removePlace(place);
                placeIterator.remove();
                break;
            }
        }

        // The slider count is refreshed after the removal.
        updatePlacesCount();
    }

    @Override
    public void onSliderPositionChanged(final float newPosition) {
        final View rootView = getView();
        if (rootView == null) return;

        final RelativeLayout container = (RelativeLayout) rootView.findViewById(R.id.rl_buttons_container);
        // Equal start and end, zero duration and fill-after pin the drawn container at the panel's
        // offset, so it follows the panel while it is dragged.
        final TranslateAnimation animation = new TranslateAnimation(0, 0, newPosition, newPosition);
        animation.setDuration(0);
        animation.setFillAfter(true);

        container.startAnimation(animation);
    }

    protected void loadPlaces(final boolean showAfterLoading) {
        final GeolocationAPI api = AccountApiProvider.getGeolocationApi();

        // Without an account API no places are requested, and showAfterLoading has no effect.
        if (api == null) {
            return;
        }

        api.listPlaces(new PlaceListResultCallback(this, showAfterLoading));
    }

    /**
     * Adds a new marker to the map, based on the location entry item's position.
     */
    protected void addMarkerForPosition(final int position) {
        UiLog.debug(TAG, "addMarker()");

        final LocationSliderFragment fragment = getLocationFragment();

        // Needs the slider to map the position to an entry.
        if (fragment == null) {
            return;
        }

        updateEntrySubtitle(position);
        // The marker is looked up from the entry at the position; when no registered marker
        // matches, the method returns after the subtitle update.
        final Marker marker = findMarkerForEntry(fragment.getEntry(position));

        final LocationListItem entry = markerEntries.get(marker);

        if (entry == null) {
            return;
        }

        // Navigate is enabled for any entry type except 0, still subject to having a current fix.
        setNavigateEnabled(entry.getViewType() != 0);

        // Makes this marker current and removes a previous temporary (type 5 or 3) marker.
        registerMarker(currentMarker, marker, entry.getViewType());

        bindLocationListener();
        showMarkerInfo(marker);
        // The camera moves after the info window is shown.
        LocationUtils.animateToMarker(googleMap, marker);
    }

    /**
     * Verifies if the coordinates are from a place in the places list
     */
    protected boolean containsPlace(final LatLng latLng) {
        // A null point matches no place; otherwise a linear scan compares by coordinates.
        if (latLng == null) {
            return false;
        }
        for (final Place place : places) {
            if (LocationUtils.isSamePlace(place, latLng)) {
                return true;
            }
        }
        return false;
    }

    protected void showAddToFavoritesDialog(final LatLng latLng, final String hint,
        final String address) {
        // A single-input dialog: the hint is shown as the message, and the save action carries the
        // address and coordinates into SavePlaceNameCallback.
        final ListItemConfig.Builder placesDialogBuilder =
            new ListItemConfig.Builder(0, 0);
        placesDialogBuilder.setTitle("Location Add to Favorites");
        placesDialogBuilder.setSubject(getString(R.string.location_add_to_favorites));
        placesDialogBuilder.setMaxCount(1);
        placesDialogBuilder.setMessage((CharSequence) hint);
        placesDialogBuilder.setHint(getString(R.string.dialog_location_favorite_placeholder));
        placesDialogBuilder.addSecondaryItemFull(getString(R.string.dialog_save),
            2,
            new SavePlaceNameCallback(this, address, latLng),
            true);
        // Cancel has no callback and only closes the dialog.
        placesDialogBuilder.addSecondaryItem(getString(R.string.dialog_cancel),
            0, null);
        DialogManager.get().createDialogFromRequest(
            placesDialogBuilder.build());
    }

    /**
     * Show the marker info.
     */
    protected void showMarkerInfo(final Marker marker) {
        if (marker == null) {
            return;
        }
        // Only a marker with a non-empty title whose window is not already open gets its info
        // window shown.
        if (!marker.isInfoWindowShown() && !TextUtils.isEmpty(marker.getTitle())) {
            marker.showInfoWindow();
        }
    }


    @androidx.annotation.UiThread
    protected void addLocationMarker(final LatLng latLng, final String title, final int locationType) {
        UiLog.debug(TAG, "addMarker LatLng " + latLng + ", Title " + title + ", LocationType " + locationType);

        // A null point adds nothing, and no slider entry is touched.
        if (latLng == null) {
            return;
        }

        // An existing slider entry of this type is updated first; for type 5 with no match, a new
        // slider entry is created and kept as pendingEntry for registerMarker.
        if (!saveLocationEntry(locationType, latLng, title, null)
            && locationType == 5) {
            final LocationSliderFragment fragment = getLocationFragment();
            if (fragment != null) {
                pendingEntry = fragment.addMarkerEntry(title, latLng);
            }
        }

        // Converts the point into the library's Location type and delegates to
        // placeLocationMarker.
        final com.dortatra.wcl.Location newLocation = new com.dortatra.wcl.Location();
        newLocation.setLatitude(latLng.latitude);
        newLocation.setLongitude(latLng.longitude);
        placeLocationMarker(newLocation, title, locationType, null);
    }

    @androidx.annotation.UiThread
    protected void placeLocationMarker(final com.dortatra.wcl.Location newLocation, final String title, final int locationType,
        MarkerListener addMarkerListener) {
        UiLog.debug(TAG, "addMarker newLocation: " + DebugStrings.describe(newLocation) +
            ", title: " + title + ", LocationType: " + locationType);

        // Type 6 with a contact and the own-location flag shows an avatar marker instead of an
        // icon marker, and nothing below runs.
        if (locationType == 6
            && contactUri != null
            && isOwnLocation) {
            if (currentMarker != null) {
                currentMarker.hideInfoWindow();
            }
            showContactMarker(new LatLng(newLocation.getLatitude(), newLocation.getLongitude()), contactUri);
            return;
        }

        //marker
        final BitmapDescriptor markerIcon = BitmapDescriptorFactory
            .fromResource(LocationUtils.getLocationIconForType(locationType));
        final LatLng latLngMarker = new LatLng(newLocation.getLatitude(), newLocation.getLongitude());
        // Only type-5 markers can be dragged.
        final MarkerOptions markerOptions =
            new MarkerOptions()
                .position(latLngMarker)
                .draggable(locationType == 5)
                .icon(markerIcon);
        // Type-0 icons are anchored at their centre instead of the default bottom-centre.
        if (locationType == 0) {
            markerOptions.anchor(0.5f, 0.5f);
        }
        final Marker marker = googleMap.addMarker(markerOptions);

        marker.setTitle(title);

        // Types 0 and 5 start a reverse-geocoding request for the marker position: type 0 maps to
        // callback type 2, type 5 to type 3.
        if (locationType == 0 ||
            locationType == 5) {
            int type = locationType == 0 ? 2 : 3;

            LatLng markerPosition = marker.getPosition();
            LocationPicker manager = LocationManager.getInstance();
            manager.requestAddress(markerPosition.latitude, markerPosition.longitude, createLocationCallback(type));
        }
        // The previous currentMarker is passed in before registerMarker replaces it, so it can be
        // removed if it was temporary.
        registerMarker(currentMarker, marker, locationType);
        // The optional listener runs at once with the new marker.
        if (addMarkerListener != null) {
            addMarkerListener.onMarkerClick(marker);
        }
        // Zoom 15 centred on the new location.
        final CameraUpdate update = CameraUpdateFactory
            .newLatLngZoom(new LatLng(newLocation.getLatitude(), newLocation.getLongitude()),
                15.0f);
        // Non-zero types animate the camera; type 0 jumps without animation and opens the info
        // window of the marker just registered.
        if (locationType != 0) {
            googleMap.animateCamera(update, new CameraCallback(this));
        } else {
            googleMap.moveCamera(update);
            showMarkerInfo(currentMarker);
        }
    }

    private void showContactMarker(final LatLng latLng, final URI uri) {
        // Both the point and the contact are needed; otherwise nothing is shown.
        if (latLng != null && uri != null) {
            UiLog.debug(TAG, "addContactMarker()");

            final LocationSliderFragment fragment = getLocationFragment();
            if (fragment == null) {
                return;
            }
            // The first type-6 slider entry, or null when there is none, goes to
            // MarkerCameraCallback.
            final List<LocationListItem> fragmentContactEntries = fragment.getEntriesOfType(6);
            final LocationListItem contactLocationEntry =
                fragmentContactEntries == null || fragmentContactEntries.size() < 1 ? null : fragmentContactEntries.get(0);
            showContactLocation(latLng, uri, new MarkerCameraCallback(this, contactLocationEntry, fragment, latLng));
        }
    }

    protected void showContactLocation(final LatLng latLng, final URI uri, final MarkerListener locationCallback) {
        UiLog.debug(TAG, "addContactMarker Show location on map; contact uri: " + uri);

        String contactName;
        // A URI with a username gets a formatted caller name; otherwise the marker is labelled
        // with the "me" string.
        if (uri != null && !TextUtils.isEmpty(uri.getUsername(true))) {
            final CallerNameFormatter.Builder builder = new CallerNameFormatter.Builder();
            builder.setUri(uri);
            builder.setContact(ContactUtils.getContactByUri(uri));
            contactName = CallerNameFormatter.format(builder).toString();
        } else {
            contactName = getString(R.string.location_me);
        }
        // Square avatar sized from a dimen, truncated to whole pixels.
        final int requiredSize = (int) getResources().getDimension(R.dimen.map_contact_profile_avatar_size);
        final ImageSize imageSize = new ImageSize(requiredSize, requiredSize);
        final MarkerIconCallback iconCallback =
            new MarkerIconCallback(this, imageSize, latLng, contactName, locationCallback);
        final AvatarControllerParams.Builder avatarBuilder = new AvatarControllerParams.Builder();
        avatarBuilder.setCallback(iconCallback);
        avatarBuilder.setAvatarSize(imageSize);
        avatarBuilder.setShape(AvatarShape.fromAttr(R.attr.chat_avatar_style));
        avatarBuilder.setType(AvatarDefaults.fromAttr(R.attr.chat_avatar_style));
        avatarBuilder.addContact(uri);
        final AvatarControllerParams avatarParams = avatarBuilder.build();

        // Starts the avatar load; the result goes to the MarkerIconCallback set above.
        ProtocolSelector.getProtocol().loadAvatar(avatarParams);
    }

    /**
     * currentMarker is set before any early return, so the marker becomes current even when no
     * entry is linked to it.
     */
    private void registerMarker(final Marker oldMarker, final Marker newMarker, final int locationType) {
        currentMarker = newMarker;

        final LocationSliderFragment fragment = getLocationFragment();
        if (fragment == null) {
            return;
        }
        LocationListItem entry;
        // Entry choice: the first slider entry of this type, else the selected entry, else for
        // type 5 the pendingEntry when the selection is not a GenericLocationItem.
        final List<LocationListItem> entries = fragment.getEntriesOfType(locationType);
        if (entries != null && entries.size() >= 1) {
            entry = entries.get(0);
        } else {
            entry = getSelectedEntry();

            // temporary marker and no entry available in the dataset
            if (locationType == 5 && !(entry instanceof GenericLocationItem)) {
                entry = pendingEntry;
            }
        }

        if (entry == null) {
            return;
        }

        // A replaced marker is removed from the map and from markerEntries only when it differs
        // from the new one and its type is 5 or 3.
        if (oldMarker != null && oldMarker != newMarker && (getMarkerLocationType(oldMarker) == 5
            || getMarkerLocationType(oldMarker) == 3)) {
            oldMarker.remove();
            markerEntries.remove(oldMarker);
        }

        // A marker that is already mapped keeps its first entry.
        if (!markerEntries.containsKey(newMarker)) {
            markerEntries.put(newMarker, entry);
        }
    }

    /**
     * -1 marks a marker with no registered entry.
     */
    protected int getMarkerLocationType(final Marker marker) {
        if (markerEntries.containsKey(marker)) {
            return markerEntries.get(marker).getViewType();
        }
        return -1;
    }

    protected Marker findMarkerForEntry(final LocationListItem entry) {
        // containsValue checks the entries with equals, but the loop returns the first key whose
        // value is the same object; null when there is none.
        if (!markerEntries.containsValue(entry)) {
            return null;
        }
        for (final Map.Entry<Marker, LocationListItem> item : markerEntries.entrySet()) {
            if (item.getValue() == entry) {
                return item.getKey();
            }
        }
        return null;
    }

    /**
     * Returns false without a slider; otherwise it returns whether the slider updated an entry of
     * this type.
     */
    protected boolean saveLocationEntry(int locationType, LatLng latLng, String title, String subtitle) {
        UiLog.debug(TAG, "updateEntrySubtitle() subtitle: " + subtitle);

        boolean result = false;

        final LocationSliderFragment fragment = getLocationFragment();
        if (fragment != null) {
            result = fragment.updateEntryByType(locationType, latLng, title, subtitle);
        }
        return result;
    }

    /**
     * Called with reverse-geocoded text; the title is replaced in place.
     */
    protected void setMarkerTitle(final Marker marker, final String subtitle) {
        UiLog.debug(TAG, "updateMarkerTitle() currentTitle: " + marker.getTitle() + ", newTitle: " + subtitle);
        marker.setTitle(subtitle);

        // Only the current marker's window is reopened, so its visible text refreshes.
        if (marker == currentMarker) {
            marker.showInfoWindow();
        }
    }

    /**
     * Called from onMapLoaded with the current fix, which is null in any mode other than 0 when no
     * fix is known.
     */
    @androidx.annotation.UiThread
    public abstract void showLocation(Location location);

    public abstract void showEntry(final LocationListItem entry);

    public abstract void refreshUi();

}
