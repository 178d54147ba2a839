/*
 * Represents one participant's position marker on the shared map. The user's own marker gets the
 * localized "me" title in the constructor and a fixed location icon when drawn. Another
 * participant's marker takes its title from the URI given to setUri, is placed with the default
 * icon, and then has an avatar requested for it. setUri therefore has to run before drawOnMap for
 * another participant's marker. commitAction and setupIcon do nothing, so this action only places
 * a marker and sends nothing.
 */
package com.calmetra.wmc.calls.sharedsketchandmap.sharedmap.actions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.avatars.AvatarManager;
import com.calmetra.wmc.avatars.AvatarRequest;
import com.calmetra.wmc.avatars.AvatarValues;
import com.calmetra.wmc.location.LocationLabelUtils;
import com.calmetra.wmc.utils.DisplayNameUtils;
import com.calmetra.wmc.utils.Size;

import unnamed.CallerNameFormatter;
import unnamed.UiLog;

/**
 * Represents the user position marker on the map
 */
public class SharedMapActionMe extends SharedMapActionMarker {

    private static final String TAG = "SharedMapActionMe";
    /**
     * Copy of the constructor's mine flag; it decides both the title source and the icon branch in
     * drawOnMap.
     */
    private boolean self;
    /**
     * Stays null until setUri is called; it feeds the other participant's title and the avatar
     * request.
     */
    private URI uri;

    public SharedMapActionMe(LatLng latLng, boolean mine) {
        super(latLng, mine);
        this.self = mine;
        // Only the own marker can be titled here; another participant's title depends on the URI,
        // which arrives later through setUri.
        if (self) {
            title = COMLibApp.getContext().getString(R.string.location_me);
            markerOptions.title(title);
        }
    }

    public void setUri(URI uri) {
        this.uri = uri;
        // For the own marker the URI is stored but the "me" title is kept.
        if (!self) {
            title = CallerNameFormatter.format(new CallerNameFormatter.Builder()
                    .setUri(uri)
                    .setDisplayName(DisplayNameUtils.getDisplayName(uri))).toString();
            markerOptions.title(title);
        }
    }

    @Override
    public void drawOnMap(final GoogleMap googleMap) {
        if (googleMap == null) {
            return;
        }
        UiLog.debug(TAG, "draw | Drawing " + (isMine() ? "my" : "other") + " me");
        if (self) {
            // The icon is set on markerOptions before addMarker so that the marker is created with
            // it.
            BitmapDescriptor icon = BitmapDescriptorFactory
                    .fromResource(LocationLabelUtils.getIconResource(0));
            markerOptions.icon(icon);
            marker = googleMap.addMarker(markerOptions);
        } else {
            // The dimension is truncated to whole pixels and used for both sides, giving a square
            // avatar.
            int size = (int) COMLibApp.getContext().getResources()
                    .getDimension(R.dimen.map_contact_profile_avatar_size);
            Size imageSize = new Size(size, size);
            // The marker is placed right away. The avatar request that follows is built with the
            // same square size, and its callback is given this action, that size and the map.
            marker = googleMap.addMarker(markerOptions);
            AvatarCallback avatarCallback = new AvatarCallback(this, imageSize, googleMap);
            AvatarRequest avatarRequest = new AvatarRequest.Builder()
                    .setCallback(avatarCallback)
                    .setSize(imageSize)
                    .setShape(AvatarValues.Shape.fromConfig(R.attr.chat_avatar_style))
                    .setPlaceholderStyle(AvatarValues.PlaceholderStyle.fromConfig(R.attr.chat_avatar_style))
                    .setUri(uri)
                    .build();
            AvatarManager.getInstance().load(avatarRequest);
        }
    }

    @Override
    public LatLng getLatLng() {
        // Reads the position from markerOptions rather than from the marker, so it works before
        // drawOnMap has run.
        return markerOptions.getPosition();
    }

    @Override
    public void commitAction(GoogleMap googleMap) {
        // do nothing
    }

    @Override
    protected void setupIcon() {
        // do nothing
    }

    @Override
    public boolean isDrawing() {
        return false;
    }

    /*
     * Parcelable
     */

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the superclass state, then self as one byte, then the serialized URI. The Parcel
        // constructor reads them back in this same order.
        super.writeToParcel(dest, flags);
        dest.writeByte((byte)(self ? 1 : 0));
        dest.writeSerializable(uri);
    }

    /**
     * The creator is typed to the parent marker class, not to this class.
     */
    public static final Parcelable.Creator<SharedMapActionMarker> CREATOR = new SharedMapActionMeCreator();

    public SharedMapActionMe(Parcel in) {
        super(in);
        self = in.readByte() != 0;
        uri = (URI) in.readSerializable();
    }

}
