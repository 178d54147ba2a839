/*
 * Shows favorite places on a map alongside a slider list, and lets the user select, rename, delete
 * and share them. onActivityCreated reads whether the done item is shown and builds the toolbar
 * and map controls; onMapLoaded then places one marker per type-2 slider entry, each tied back to
 * its entry through FavoriteMarkerCallback. Taps on slider views select an entry's marker, and
 * long presses open a dialog offering rename and delete. removeLocation drops a place from the
 * geolocation API and the places list, while showEntry removes the matching slider entry and
 * marker and repairs the selection.
 */
package com.calmetra.wmc.location.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.galsavik.join.R;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.api.GeolocationAPI;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.utils.AccountApiProvider;

import java.util.List;

import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.LocationListItem;
import unnamed.UiLog;

public class FavoriteLocationFragment extends BaseLocationFragment {

    // Whether to show the Done Button
    private boolean showDoneButton;

    /**
     * Points the shared TAG used by the log calls at this class's name.
     */
    public FavoriteLocationFragment() {
        TAG = "FavoriteLocationFragment";
    }

    /**
     * Called from onActivityCreated, after onCreateView has inflated the layout, so the setup
     * helpers can find their views.
     */
    private void initViews() {
        this.setupToolbar();
        this.setupLayersButton();
        this.setupNavigateButton();
        this.setupFavoritesButton();
        this.setupSliderUi();
        this.setMapUiComponents();
    }

    /**
     * Builds a single-field input dialog prefilled with the place's current name; its save button
     * runs PlaceRenameAction with the place and its position. The position indexes this.places, so
     * it must be in range or get fails.
     */
    final void showRenameDialog(int position) {
        Place place = this.places.get(position);
        ListItemConfig.Builder itemConfigBuilder = new ListItemConfig.Builder(0, 0);
        itemConfigBuilder.setPrefix("Location Rename");
        itemConfigBuilder.setSubject(this.getString(R.string.location_rename));
        itemConfigBuilder.setMaxCount(1);
        itemConfigBuilder.setMessage(place.getName());
        itemConfigBuilder.setHint(this.getString(R.string.dialog_location_favorite_placeholder));
        itemConfigBuilder.setPriority(true, 1);
        itemConfigBuilder.addSecondaryItemFull(this.getString(R.string.dialog_save), 2, new PlaceRenameAction(this, place, position), true);
        ListItemConfig itemConfig = itemConfigBuilder.build();
        DialogManager.get().createDialogFromRequest(itemConfig);
    }

    /**
     * Without a created view there is no toolbar to set up. Otherwise the done item is hidden
     * unless the arguments asked for it.
     */
    private void setupToolbar() {
        if (this.getView() == null) {
            return;
        }
        this.toolbar = (CustomToolbar) this.getView().findViewById(R.id.toolbar);
        this.toolbar.inflateMenu(R.menu.favorite_location_menu);
        this.toolbar.setOnMenuItemClickListener(this);
        this.toolbar.setTitle(R.string.location_favorites_locations);
        this.toolbar.setNavigationListener(new NavigationClickListener(this));
        if (!this.showDoneButton) {
            this.toolbar.hideMenuItem(R.id.action_done);
        }
    }

    /**
     * Only the upper bound is checked: a position equal to or past the size is logged and ignored.
     * The place is removed from the geolocation API first, then from the local list, then the
     * count is refreshed; with no API, nothing changes.
     */
    final void removeLocation(int position) {
        UiLog.debug(TAG, "Remove location");
        if (position >= this.places.size()) {
            UiLog.debug(TAG, "Failed to remove the location");
            return;
        }
        GeolocationAPI api = AccountApiProvider.getGeolocationApi();
        if (api == null) {
            return;
        }
        api.removePlace(this.places.get(position));
        this.places.remove(position);
        this.updatePlacesCount();
    }

    /**
     * Every type-2 slider entry gets a marker, with its LatLng copied into a Location;
     * FavoriteMarkerCallback records each marker against its entry once the marker exists.
     */
    private void showFavouriteLocations() {
        UiLog.debug(TAG, "showFavouriteLocations()");
        LocationSliderFragment model = this.getLocationFragment();
        if (model == null) {
            return;
        }
        List<LocationListItem> entries = model.getEntriesOfType(2);
        for (LocationListItem place : entries) {
            LatLng latLng = place.getLatLng();
            Location location = new Location();
            location.setLatitude(latLng.latitude);
            location.setLongitude(latLng.longitude);
            this.placeLocationMarker(location, place.getTitle(), place.getViewType(), new FavoriteMarkerCallback(this, place, model));
        }
    }

    @Override
    public void refreshUi() {
        // The refresh is posted as a RefreshLocationsTask through the fragment's handler instead
        // of running inline.
        RefreshLocationsTask task = new RefreshLocationsTask(this, this);
        this.postToHandler(task);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = this.getArguments();
        // Defaults to true, so without the extra the done item stays visible; getArguments must be
        // non-null here.
        this.showDoneButton = args.getBoolean("com.galsavik.join.intent.extra.EXTRA_LOCATION_SHOW_DONE", true);
        this.initViews();
    }

    @Override
    public void onClick(View view) {
        LocationSliderFragment model = this.getLocationFragment();
        if (model == null) {
            return;
        }
        // Maps the tapped view to its slider position and selects that entry's marker.
        int position = model.getPositionOfView(view);
        this.addMarkerForPosition(position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.favorite_location_fragment, container, false);
    }

    @Override
    public boolean onLongClick(View view) {
        LocationSliderFragment model = this.getLocationFragment();
        if (model == null) {
            return false;
        }
        // Two entries, rename and delete, each listener holding the slider and the long-pressed
        // view; returning true consumes the press, and false is returned when no slider exists.
        ListItemConfig.Builder builder = new ListItemConfig.Builder(1, 0);
        builder.setPrefix("Location Action");
        builder.setSubject(this.getString(R.string.location_favorite_action));
        builder.addEntryFull(this.getString(R.string.location_rename), "", -1, new ItemMoveListener(this, model, view), false);
        builder.addEntryFull(this.getString(R.string.location_favorite_action_delete), "", -1, new ItemSelectListener(this, model, view), false);
        ListItemConfig config = builder.build();
        DialogManager.get().createDialogFromRequest(config);
        return true;
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        // Runs once the map is loaded, because markers need it: refresh the first entry's
        // subtitle, bind location updates, then draw the favorite markers.
        this.updateEntrySubtitle(0);
        this.bindLocationListener();
        this.showFavouriteLocations();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Only the done item is handled; it shares the location and consumes the click.
        if (menuItem.getItemId() != R.id.action_done) {
            return false;
        }
        this.shareLocation();
        return true;
    }

    public static FavoriteLocationFragment newInstance(Intent intent) {
        FavoriteLocationFragment fragment = new FavoriteLocationFragment();
        // The intent is read before the fragment is attached or shown.
        fragment.handleIntent(intent);
        return fragment;
    }

    @Override
    public void showLocation(android.location.Location location) {
    }

    @Override
    public void showEntry(LocationListItem place) {
        // With no favorites left the activity closes. Otherwise the entry leaves the slider, and
        // its marker leaves both the map and markerEntries. If it was the selected one, selection
        // moves to position 0. If not, the previously selected entry is reselected at its shifted
        // position, for example 3 becoming 2 when an earlier entry was removed.
        if (this.places.isEmpty()) {
            this.closeActivity();
            return;
        }
        LocationSliderFragment model = this.getLocationFragment();
        if (model == null) {
            return;
        }
        LocationListItem selectedEntry = this.getSelectedEntry();
        // Reference comparison, taken before removal because positions shift afterwards.
        boolean isSelected = place == selectedEntry;
        model.removeEntry(model.getEntryPosition(place));
        Marker marker = this.findMarkerForEntry(place);
        if (marker != null) {
            marker.remove();
            this.markerEntries.remove(marker);
        }
        if (isSelected) {
            this.addMarkerForPosition(0);
        } else {
            int position = model.getEntryPosition(selectedEntry);
            if (position != -1) {
                this.setSelectedPosition(position);
            }
        }
    }
}
