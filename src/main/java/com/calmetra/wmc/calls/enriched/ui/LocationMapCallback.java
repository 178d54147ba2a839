/*
 * Once the location view reports its size, builds a static map URL sized to that view for the
 * stored coordinates and loads it into the view with Glide. An ImageLoadListener then tells the
 * screen whether the image arrived.
 */
package com.calmetra.wmc.calls.enriched.ui;

import com.galsavik.join.R;
import com.calmetra.wmc.location.LocationUtils;
import com.calmetra.wmc.themes.ThemeAttributes;

import com.bumptech.glide.Glide;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import unnamed.SizeChangeListener;

/**
 * Loads the static map image of the location once the view size is known.
 */
class LocationMapCallback implements SizeChangeListener {

    final EnrichedCallFragment screen;
    final double latitude;
    final double longitude;

    LocationMapCallback(EnrichedCallFragment screen, double latitude, double longitude) {
        this.screen = screen;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onSizeChanged(int w, int h) {
        // The URL uses the view's current width and height, not the w and h arguments, so the map
        // matches what the view measures at the time of the call.
        String staticMapUrl = LocationUtils.getStaticMapUrl(latitude, longitude,
                screen.locationView.getWidth(), screen.locationView.getHeight());

        RequestBuilder<Drawable> request = Glide.with(screen.locationView.getContext())
                .load(staticMapUrl);

        // add appropriate actions
        request.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageLocationSample));
        request.centerCrop();
        request.dontAnimate();
        // The listener gets this callback so it can pass the same latitude and longitude back on
        // success or failure.
        request.addListener(new ImageLoadListener(LocationMapCallback.this));
        request.into(screen.locationView);
    }
}
