/*
 * Turns a loaded avatar drawable into a map marker. The drawable becomes a bitmap at the stored
 * size and is wrapped in non-draggable marker options with the stored position and title. An
 * AddMarkerTask then posts the addition to the fragment's handler, and that task passes the new
 * marker to markerCallback.
 */
package com.calmetra.wmc.location.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.calmetra.wmc.location.LocationUtils;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.ImageSize;

import unnamed.DrawableCallback;
import unnamed.MarkerListener;

class MarkerIconCallback implements DrawableCallback {
    final BaseLocationFragment fragment;
    /**
     * Holds the size the drawable is scaled to before it becomes the marker icon.
     */
    final ImageSize imageLoader;
    final LatLng position;
    final String title;
    final MarkerListener markerCallback;

    MarkerIconCallback(BaseLocationFragment fragment, ImageSize imageSize, LatLng latLng, String format, MarkerListener markerCallback) {
        this.fragment = fragment;
        this.imageLoader = imageSize;
        this.position = latLng;
        this.title = format;
        this.markerCallback = markerCallback;
    }

    /**
     * fromMemoryCache is ignored, so cached and freshly loaded avatars take the same path. The
     * marker itself is added later, on the handler.
     */
    @Override
    public void onAvatarLoaded(Drawable drawable, boolean fromMemoryCache) {
        Bitmap bitmap;
        MarkerOptions options;

        bitmap = BitmapUtils.drawableToBitmapSized(drawable, this.imageLoader);
        options = new MarkerOptions().position(this.position).title(this.title).draggable(false).icon(LocationUtils.createAvatarMarkerDescriptor(this.fragment.getActivity(), bitmap));
        AddMarkerTask task = new AddMarkerTask(this, this.fragment, options);
        this.fragment.postToHandler(task);
    }
}
