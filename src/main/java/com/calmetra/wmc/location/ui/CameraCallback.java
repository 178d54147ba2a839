/*
 * When a camera animation finishes, shows the info window of the fragment's current marker; a
 * cancelled animation does nothing.
 */
package com.calmetra.wmc.location.ui;

import com.google.android.gms.maps.GoogleMap;

class CameraCallback implements GoogleMap.CancelableCallback {
    final BaseLocationFragment fragment;

    CameraCallback(BaseLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        // Nothing to do
    }

    @Override
    public void onFinish() {
        // currentMarker is read when the animation ends, so a marker replaced during the animation
        // is the one shown.
        this.fragment.showMarkerInfo(this.fragment.currentMarker);
    }
}
