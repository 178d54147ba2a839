/*
 * Click handler for CallLocationFragment's share-map action. If a shared sketch or map is already
 * active, the fragment's dialog offers to replace it with a new shared map. Otherwise, with Google
 * Play services available, the fragment finishes with the start-shared-map result; without them
 * only a toast appears.
 */
package com.calmetra.wmc.location.ui;

import android.view.View;

import com.galsavik.join.R;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.EnrichedCallingSharedMap;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.ToastUtils;

class ShareMapClickListener implements View.OnClickListener {

    private final com.calmetra.wmc.location.ui.CallLocationFragment fragment;

    ShareMapClickListener(CallLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EnrichedCallingSharedModuleData sharedModuleData = SharedSketchAndMapManager.getInstance()
                .getCurrentModuleData();
        if (sharedModuleData != null) {
            fragment.showAlreadySharingDialog(sharedModuleData, new EnrichedCallingSharedMap());
        } else if (AppUtils.isGooglePlayServicesAvailable(fragment.getActivity())) {
            fragment.finishWithSharedMap();
        } else {
            ToastUtils.showLongToastResId(R.string.location_no_map);
        }
    }
}
