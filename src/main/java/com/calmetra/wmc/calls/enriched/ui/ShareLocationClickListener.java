/*
 * On a tap of the loaded location label, shares the address, coordinates and current peer URI
 * through LocationUtils, unless the view sits in a CallFragment while its controller is active.
 */
package com.calmetra.wmc.calls.enriched.ui;

import android.view.View;

import com.calmetra.wmc.calls.ui.CallFragment;
import com.calmetra.wmc.calls.ui.OnVisibilityChangeListener;
import com.calmetra.wmc.location.LocationUtils;

class ShareLocationClickListener implements View.OnClickListener {

    final AddressLoadedRunnable addressLoaded;

    ShareLocationClickListener(AddressLoadedRunnable addressLoaded) {
        this.addressLoaded = addressLoaded;
    }

    @Override
    public void onClick(View v) {
        // A skip needs both conditions, so a null or inactive controller always lets the share
        // proceed.
        if (addressLoaded.callback.view.controller != null && addressLoaded.callback.view.controller.isActive()) {
            if (addressLoaded.callback.view.parentFragment instanceof CallFragment) {
                return;
            }
        }

        // A host activity implementing OnVisibilityChangeListener is told of the visibility change
        // before the share starts.
        if (addressLoaded.callback.view.parentFragment.getActivity() instanceof OnVisibilityChangeListener) {
            ((OnVisibilityChangeListener) addressLoaded.callback.view.parentFragment.getActivity()).onVisibilityChanged(true);
        }

        // Disable the loaded location
        addressLoaded.callback.view.locationView.setEnabled(false);
        // The label was just disabled, so repeat taps do nothing until AddressLoadedRunnable
        // enables it again with a new address.
        LocationUtils.sharePlaceWithPeer(addressLoaded.callback.view.parentFragment, addressLoaded.address, addressLoaded.callback.latitude,
                addressLoaded.callback.longitude, addressLoaded.callback.view.currentUri);
    }
}
