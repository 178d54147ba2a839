/*
 * Represents a location pin on the shared map. It can be built from a point alone, with a
 * custom-location title and no snippet, from a point with a title and a snippet, or from a Parcel.
 * drawOnMap adds the marker and opens its info window, and updateAction moves that added marker.
 * commitAction sends the pin at once when it has a snippet; otherwise it first asks
 * LocationManager for the address, passing this action and the map to a MarkerLocationCallback.
 * Parceling writes the mine flag, the options, the title and the snippet in that order.
 */
package com.calmetra.wmc.calls.sharedsketchandmap.sharedmap.actions;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galsavik.join.R;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;
import com.calmetra.wmc.location.LocationLabelUtils;
import com.calmetra.wmc.location.LocationManager;

import unnamed.UiLog;

/**
 * This class represents a marker in the map
 */
public class SharedMapActionMarker extends SharedMapAction {

    private static final String LOG_TAG3 = "SharedMapActionMarker";
    public static final Parcelable.Creator<SharedMapActionMarker> CREATOR =
            new SharedMapActionMarkerCreator();
    protected MarkerOptions markerOptions;
    protected Marker marker;
    protected String title = null;
    protected String snippet = null;
    /**
     * Bound to the main Looper, so any work posted to it runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public SharedMapActionMarker(LatLng latLng, boolean mine) {
        super(mine);
        title = WmcApplication.getInstance().getString(R.string.location_custom);
        // The snippet stays null here, so committing this pin first requests an address.
        markerOptions = new MarkerOptions().position(latLng).title(title).draggable(false);
        setupIcon();
    }

    public SharedMapActionMarker(LatLng latLng,
            String title,
            String snippet,
            boolean mine) {
        super(mine);
        this.title = title;
        this.snippet = snippet;
        this.markerOptions = new MarkerOptions().position(latLng).title(title).snippet(snippet);
        setupIcon();
    }

    public SharedMapActionMarker(Parcel source) {
        super(source);

        markerOptions = source.readParcelable(MarkerOptions.class.getClassLoader());
        title = source.readString();
        snippet = source.readString();

        // setupIcon runs after the options are read, so a restored pin gets the same icon setup as
        // a new one.
        setupIcon();
    }

    @Override
    public boolean removeFromMap(GoogleMap googleMap) {
        // Always returns false, and the marker stays on the map; removeMarker is the method that
        // removes it.
        return false;
    }

    @Override
    public void drawOnMap(GoogleMap googleMap) {

        if (googleMap != null) {
            UiLog.debug(LOG_TAG3,
                    "draw | Drawing" + ((isMine()) ? "my" : "other") + " marker");
            marker = googleMap.addMarker(markerOptions);
            marker.setPosition(markerOptions.getPosition());
            // showInfoWindow needs marker to be set, which addMarker has just done.
            showInfoWindow();
        }
    }

    @Override
    public void updateAction(GoogleMap googleMap, LatLng latLng) {

        // drawOnMap must run first. Only the shown marker moves; markerOptions keeps the first
        // position, which getLatLng and commitAction still read.
        if (marker == null || googleMap == null || latLng == null) {
            UiLog.debug(LOG_TAG3, "updateAction | Can't add a drawn marker");
            return;
        }

        marker.setPosition(latLng);
    }

    @Override
    public boolean isDrawing() {
        return false;
    }

    @Override
    public void commitAction(GoogleMap googleMap) {


        // A null snippet means no address is known yet. On this path nothing is sent here; the
        // request hands this action and the map to MarkerLocationCallback.
        if (snippet == null) {

            LocationManager.getInstance().requestAddress(markerOptions.getPosition().latitude,
                    markerOptions.getPosition().longitude,
                    new MarkerLocationCallback(this, googleMap));

        } else {

            EnrichedCallingSharedModuleAction sharedModuleAction =
                    SharedMapActionMapper.toModuleAction(this);

            UiLog.debug(LOG_TAG3, "commitAction | Committing marker=" + sharedModuleAction);

            SharedSketchAndMapManager.getInstance().sendSharedMapAction(sharedModuleAction);
        }
    }

    final void showInfoWindow() {
        // Throws NullPointerException if marker is null, so it must come after addMarker.
        marker.showInfoWindow();
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getLatLng() {
        // Builds a new LatLng from markerOptions, not from the marker, which may have been moved.
        return new LatLng(markerOptions.getPosition().latitude, markerOptions.getPosition().longitude);
    }

    public double getLatitude() {
        return markerOptions.getPosition().latitude;
    }

    public double getLongitude() {
        return markerOptions.getPosition().longitude;
    }

    public void removeMarker() {
        // Requires that drawOnMap has already set marker.
        this.marker.remove();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(markerOptions, flags);
        dest.writeString(title);
        dest.writeString(snippet);
    }

    protected void setupIcon() {
        // Replaces the icon each time it is called. markerOptions must already exist, which is why
        // every constructor builds it before calling this.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource
                (LocationLabelUtils.getMarkerIcon(5));

        markerOptions.icon(bitmapDescriptor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
