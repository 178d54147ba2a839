/*
 * Posted by updateDoneButton. It enables the toolbar's done item while hasChanges reports unsaved
 * edits and disables it otherwise, doing its work in runOnFragment as a FragmentSafeRunnable.
 */
package com.calmetra.wmc.presence.ui;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.components.toolbar.CustomToolbar;

class DoneMenuStateListener extends FragmentSafeRunnable {

    final MyProfileFragment fragment;

    DoneMenuStateListener(MyProfileFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        ((CustomToolbar) fragment.getView().findViewById(R.id.toolbar)).setMenuItemEnable(R.id.action_done, fragment.hasChanges());
    }

}
