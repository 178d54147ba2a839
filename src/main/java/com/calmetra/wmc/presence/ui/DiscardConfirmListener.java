/*
 * Closes the profile form's hosting activity when the discard choice of the unsaved-changes dialog
 * fires; the passed fragment argument is ignored in favour of the stored one.
 */
package com.calmetra.wmc.presence.ui;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

/**
 * Listener to catch the discard confirmation
 *
 * @see MyProfileOtherInformationFragment
 */
class DiscardConfirmListener implements UiCallback {

    final MyProfileOtherInformationFragment fragment;

    DiscardConfirmListener(MyProfileOtherInformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleUiEvent(BaseFragment paramBaseFragment) {
        fragment.closeFragment();
    }
}
