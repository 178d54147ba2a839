/*
 * Applies a reverse-geocoded address to the display view's location label and makes that label a
 * tappable control that shares the place with the peer.
 */
package com.calmetra.wmc.calls.enriched.ui;

import android.text.TextUtils;
import android.view.View;

import unnamed.UiLog;

class AddressLoadedRunnable implements Runnable {

    /**
     * Holds the display view and the coordinates that ShareLocationClickListener reads later
     * through this runnable.
     */
    final ReverseGeocodeCallback callback;

    final String address;

    AddressLoadedRunnable(ReverseGeocodeCallback callback, String address) {
        this.callback = callback;
        this.address = address;
    }

    @Override
    public void run() {
        UiLog.debug("EnrichedCallDisplayView", "loadEnrichedLocationInfo | onAddressLoaded | On reverse geocoding location complete. | address=" + address);
        // A null or empty address leaves the label, its visibility and its click listener as they
        // were.
        if (TextUtils.isEmpty(address)) {
            return;
        }

        // Set the address
        UiLog.debug("EnrichedCallDisplayView", "loadEnrichedLocationInfo | onAddressLoaded | Set location address.");
        // Only the first address fades in; alpha is set to 0 before the text so the fade starts
        // from invisible, while a label that already shows text is swapped without animation.
        if (TextUtils.isEmpty(callback.view.locationView.getText())) {
            // Set the alpha to 0 (invisible)
            callback.view.locationView.setAlpha(0);
            callback.view.locationView.setText(address);
            EnrichedCallDisplayView.animateFadeIn(callback.view, callback.view.locationView);
        } else {
            callback.view.locationView.setText(address);
        }
        callback.view.locationView.setVisibility(View.VISIBLE);
        // The label is re-enabled here because ShareLocationClickListener disables it on each tap.
        callback.view.locationView.setEnabled(true);

        // Attach a location listener
        callback.view.locationView.setOnClickListener(new ShareLocationClickListener(this));
    }
}
