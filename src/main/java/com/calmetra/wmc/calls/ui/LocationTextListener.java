/*
 * Receives the reverse-geocoding result for the call overlay and posts an AddressLoadedRunnable to
 * the owner's view so the address is shown on that view's thread. The result is dropped if the
 * view is not shown, and the location and timestamp arguments are not used.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;
import android.widget.TextView;

import unnamed.StringTripleCallback;

class LocationTextListener implements StringTripleCallback
{
    final CallCsOverlayView owner;
    final TextView addressView;

    LocationTextListener(CallCsOverlayView owner, TextView addressView)
    {
        this.owner = owner;
        this.addressView = addressView;
    }

    @Override
    public void onResult(String locationAddress, String location, String timestamp)
    {
        View view = owner.getView();

        if (!view.isShown())
        {
            return;
        }

        view.post(new AddressLoadedRunnable(this, locationAddress));
    }
}
