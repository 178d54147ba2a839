/*
 * A UI callback that, when promptEnabled is true, finishes the activity hosting the fragment
 * captured at construction. When promptEnabled is false it does nothing, and the sender argument
 * is never used.
 */
package com.calmetra.wmc.location;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.ActivityUtils;

import unnamed.UiCallback;

final class LocationDialogCallback implements UiCallback {

    final boolean promptEnabled;
    final BaseFragment fragment;

    LocationDialogCallback(boolean promptEnabled, BaseFragment fragment) {
        this.promptEnabled = promptEnabled;
        this.fragment = fragment;
    }

    @Override
    public void handleUiEvent(BaseFragment sender) {
        if (!promptEnabled) {
            return;
        }

        ActivityUtils.finishActivity(fragment.getActivity());
    }
}
