/*
 * A UI callback that finishes the activity hosting the captured fragment only when both
 * promptEnabled and openSettingsOnConfirm are true. In every other combination it does nothing,
 * and the sender argument is never used.
 */
package com.calmetra.wmc.location;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.ActivityUtils;

import unnamed.UiCallback;

final class LocationPermissionCallback implements UiCallback {

    final boolean promptEnabled;
    final boolean openSettingsOnConfirm;
    final BaseFragment fragment;

    LocationPermissionCallback(boolean promptEnabled, boolean openSettingsOnConfirm, BaseFragment fragment) {
        this.promptEnabled = promptEnabled;
        this.openSettingsOnConfirm = openSettingsOnConfirm;
        this.fragment = fragment;
    }

    @Override
    public void handleUiEvent(BaseFragment sender) {
        if (!promptEnabled) {
            return;
        }

        if (openSettingsOnConfirm) {
            ActivityUtils.finishActivity(fragment.getActivity());
        }
    }
}
