/*
 * Shows a reverse-geocoded address in the location name view of the enriched call fragment. It
 * runs as a FragmentSafeRunnable bound to the given fragment. The address and the callback whose
 * fragment holds the view are captured when the task is built.
 */
package com.calmetra.wmc.calls.enriched.ui;

import android.text.TextUtils;
import android.view.View;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.UiLog;

class AddressResolvedTask extends FragmentSafeRunnable {

    final ComposerDataCallback owner;
    final String address;

    AddressResolvedTask(ComposerDataCallback owner, BaseFragment fragment, String address) {
        super(fragment);
        this.owner = owner;
        this.address = address;
    }

    @Override
    public void runOnFragment() {
        UiLog.debug(owner.fragment.logTag, "loadEnrichedLocationInfo | "
                + "On reverse geocoding location complete. | address=" + address);
        // A null or empty address leaves the view as it is.
        if (TextUtils.isEmpty(address)) {
            return;
        }
        // The text is written only when the fragment has a location and the view is still blank,
        // so a name that is already shown is never replaced.
        if (!owner.fragment.hasLocation || !TextUtils.isEmpty(owner.fragment.locationNameView.getText())) {
            return;
        }
        owner.fragment.locationNameView.setVisibility(View.VISIBLE);
        owner.fragment.locationNameView.setText(address);
    }
}
