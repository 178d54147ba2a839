/*
 * Runnable that LocationTextListener posts to the overlay's view once reverse geocoding finishes.
 * TextUtils.isEmpty treats null and "" alike, so either one leaves the address view unchanged. A
 * non-empty address is written into the listener's TextView and made visible. The owning overlay
 * is then re-measured at MATCH_PARENT width and its configured size, so the new line of text gets
 * room.
 */
package com.calmetra.wmc.calls.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import unnamed.UiLog;

/**
 * Shows the reverse geocoded address once it has been loaded
 */
class AddressLoadedRunnable implements Runnable
{
    final LocationTextListener overlay;
    final String address;

    AddressLoadedRunnable(final LocationTextListener locationTextListener, final String address)
    {
        this.overlay = locationTextListener;
        this.address = address;
    }

    @Override
    public void run()
    {
        UiLog.debug("CallCSOverlayView", "loadEnrichedLocationInfo | onAddressLoaded | on reverse geocoding location complete | address=" + address);
        if (!TextUtils.isEmpty(address))
        {
            UiLog.debug("CallCSOverlayView", "loadEnrichedLocationInfo | onAddressLoaded | set location address");
            overlay.addressView.setText(address);
            overlay.addressView.setVisibility(View.VISIBLE);
            overlay.owner.measureView(ViewGroup.LayoutParams.MATCH_PARENT, overlay.owner.configuredSize);
        }
    }
}
