/*
 * Writes a looked-up address into the stored place's subtitle and redraws that slider row.
 */
package com.calmetra.wmc.location.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class SetAddressTask extends FragmentSafeRunnable {
    final AddressCallback callback;
    final String address;

    SetAddressTask(AddressCallback addressCallback, BaseFragment baseFragment, String format) {
        super(baseFragment);
        this.callback = addressCallback;
        this.address = format;
    }

    @Override
    public void runOnFragment() {
        LocationSliderFragment model = this.callback.fragment.getLocationFragment();
        if (model == null) {
            return;
        }
        // The position is looked up before the subtitle changes, and refreshEntry uses it to
        // redraw just that row.
        int position = model.getEntryPosition(this.callback.place);
        this.callback.place.setSubtitle(this.address);
        model.refreshEntry(position);
    }
}
