/*
 * Posted task run after a package state change: it redraws the action buttons, then lets the
 * fragment's updateProgressStatus decide whether the progress label is shown and what it says.
 */
package com.calmetra.wmc.store.ui.packagedetails;

import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ProgressStatusRefresher extends FragmentSafeRunnable {

    final PackageDetailsFragment fragment;

    ProgressStatusRefresher(PackageDetailsFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        fragment.refreshButtons();
        TextView tvProgress = fragment.getView().findViewById(R.id.tv_progress);
        fragment.updateProgressStatus(tvProgress);
    }
}
