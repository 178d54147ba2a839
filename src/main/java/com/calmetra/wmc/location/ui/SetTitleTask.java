/*
 * Saves the current-location entry (type 0) with the resolved address and no coordinates. When
 * addressType is 0, the address also becomes the title; otherwise a fixed current-location label
 * is the title.
 */
package com.calmetra.wmc.location.ui;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class SetTitleTask extends FragmentSafeRunnable {
    final AddressCallbackTwo callback;
    final String title;

    SetTitleTask(AddressCallbackTwo addressCallbackTwo, BaseFragment fragment, String format) {
        super(fragment);
        this.callback = addressCallbackTwo;
        this.title = format;
    }

    @Override
    public void runOnFragment() {
        String markerTitle;
        if (this.callback.fragment.addressType == 0) {
            markerTitle = this.title;
        } else {
            markerTitle = this.callback.fragment.getString(R.string.location_current_location_title);
        }
        this.callback.fragment.saveLocationEntry(0, null, markerTitle, this.title);
    }
}
