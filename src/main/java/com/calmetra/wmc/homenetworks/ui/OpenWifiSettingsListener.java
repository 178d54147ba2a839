/*
 * Toolbar navigation handler that finishes the activity hosting the home networks fragment when
 * tapped.
 */
package com.calmetra.wmc.homenetworks.ui;

import android.view.View;

import com.calmetra.wmc.utils.ActivityUtils;

class OpenWifiSettingsListener implements View.OnClickListener {
    final HomeNetworksFragment fragment;

    OpenWifiSettingsListener(HomeNetworksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.finishActivity(fragment.getActivity());
    }
}
