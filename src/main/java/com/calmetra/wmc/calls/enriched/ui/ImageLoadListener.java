package com.calmetra.wmc.calls.enriched.ui;

import unnamed.DataItem;
import unnamed.LoadTarget;
import unnamed.RequestListener;

/**
 * Callback for the result of loading the location map image.
 */
class ImageLoadListener implements RequestListener<String, DataItem> {

    final LocationMapCallback owner;

    ImageLoadListener(LocationMapCallback owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLoadFailed(Exception e, String model, LoadTarget<DataItem> target, boolean isFirstResource) {
        // Failure still applies the location, passing false to mark that no map image loaded.
        owner.screen.applyLocation(owner.latitude, owner.longitude, false);
        return false;
    }

    @Override
    public boolean onResourceReady(DataItem resource, String model, LoadTarget<DataItem> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // Success applies the same coordinates with true.
        owner.screen.applyLocation(owner.latitude, owner.longitude, true);
        return false;
    }
}
