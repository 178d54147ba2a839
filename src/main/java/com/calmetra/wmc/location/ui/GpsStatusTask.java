package com.calmetra.wmc.location.ui;

import android.Manifest;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.utils.PermissionUtils;

import unnamed.DialogManager;
import unnamed.UiLog;

/**
 * Task to update UI based on the Gps System current status
 */
class GpsStatusTask extends FragmentSafeRunnable {
    final LocationFragment fragment;
    final int gpsStatus;

    GpsStatusTask(LocationFragment fragment, BaseFragment baseFragment, int gpsStatus) {
        super(baseFragment);
        this.fragment = fragment;
        this.gpsStatus = gpsStatus;
    }

    @Override
    public void runOnFragment() {
        // Only statuses 1 and 0 are acted on; any other value is just logged.
        switch (gpsStatus) {
            case 1:
                // The enable-location dialog is dismissed before anything else.
                DialogManager.get().removeDialogById("Enable location");
                // Without the permission, coarse location is requested with
                // code 56. Otherwise the acquiring state is shown and a request is made if a
                // requester exists.
                if (!PermissionUtils.hasPermissions(this.fragment.getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})) {
                    PermissionUtils.requestPermissions(56, this.fragment.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
                } else {
                    this.fragment.showAcquiringLocation();
                    if (this.fragment.locationRequester != null) {
                        this.fragment.locationRequester.connect(this.fragment);
                    }
                }
                break;
            case 0:
                // The location is reset only when no marker is current, so an existing marker
                // stays.
                if (this.fragment.currentMarker == null) {
                    this.fragment.resetLocation();
                }
                break;
            default:
                UiLog.warnMessage(BaseLocationFragment.TAG, "onGpsStatusChanged | Invalid GpsStatus | gpsStatus=" + this.gpsStatus);
        }
    }
}
