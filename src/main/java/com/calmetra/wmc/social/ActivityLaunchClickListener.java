/*
 * Click listener that finishes the activity hosting the given YouTube picker fragment, through
 * ActivityUtils, whenever its view is tapped.
 */
package com.calmetra.wmc.social;

import android.view.View;

import com.calmetra.wmc.utils.ActivityUtils;

class ActivityLaunchClickListener implements View.OnClickListener {

    final YoutubePickerFragment fragment;

    ActivityLaunchClickListener(YoutubePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ActivityUtils.finishActivity(fragment.getActivity());
    }
}
