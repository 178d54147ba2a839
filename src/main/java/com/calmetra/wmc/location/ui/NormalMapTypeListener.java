/*
 * UI callback that sets the map of its LayersClickListener's fragment to the normal type. It
 * ignores the fragment it is handed, and that map must already be set.
 */
package com.calmetra.wmc.location.ui;

import com.google.android.gms.maps.GoogleMap;
import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class NormalMapTypeListener implements UiCallback {
    final LayersClickListener owner;

    /**
     * Constructor.
     *
     * @param owner The owner.
     */
    NormalMapTypeListener(LayersClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        owner.fragment.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }
}
