/*
 * Runnable guarded by the fragment that writes a device MAC address into the tv_device_mac text of
 * the home networks fragment. showDeviceMacAddress queues it through runWhenReady.
 */
package com.calmetra.wmc.homenetworks.ui;

import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.components.font.FontTextView;

class DeviceMacTextUpdate extends FragmentSafeRunnable {
    final HomeNetworksFragment fragment;
    final String macAddress;

    DeviceMacTextUpdate(HomeNetworksFragment fragment, final BaseFragment baseFragment, final String macAddress) {
        super(baseFragment);
        this.fragment = fragment;
        this.macAddress = macAddress;
    }

    @Override
    public void runOnFragment() {
        // update the text when the fragment view is available
        View localView = fragment.getView();
        // The view may already be gone when this runs. In that case the address is simply dropped.
        if (localView == null) {
            return;
        }
        // show mac address
        View viewById = localView.findViewById(R.id.tv_device_mac);
        // Only a FontTextView receives the text. A missing view or a view of another type is left
        // unchanged.
        if (viewById instanceof FontTextView) {
            ((FontTextView) viewById).setText(macAddress);
        }
    }
}
