package com.calmetra.wmc.presence.ui;

import android.view.View;

/**
 * <p>
 * Listener for the toolbar navigation icon click event
 * </p>
 * <ul>
 *     <li>If there are unsaved changes in the form: Show the discard confirmation dialog</li>
 *     <li>If there are no unsaved changes in the form: Close the fragment</li>
 * </ul>
 * @see MyProfileOtherInformationFragment
 */
class OtherInformationNavigationListener implements View.OnClickListener {

    final MyProfileOtherInformationFragment fragment;

    OtherInformationNavigationListener(MyProfileOtherInformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View paramView) {
        if (fragment.hasUnsavedChanges()) {
            fragment.showDiscardDialog();
        } else {
            fragment.closeFragment();
        }
    }
}
