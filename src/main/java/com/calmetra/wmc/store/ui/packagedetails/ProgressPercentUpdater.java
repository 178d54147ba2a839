/*
 * Posted task that shows the progress label and sets it to the store manager's current percentage
 * for the fragment's package; the value is read when the task runs, not when it was posted.
 */
package com.calmetra.wmc.store.ui.packagedetails;

import android.view.View;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.store.StoreManager;

class ProgressPercentUpdater extends FragmentSafeRunnable {

    final PackageDetailsFragment fragment;

    ProgressPercentUpdater(PackageDetailsFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        TextView tvProgress = fragment.getView().findViewById(R.id.tv_progress);
        int progress = StoreManager.getInstance().getProgress(fragment.storePackage.getPackageId());
        tvProgress.setVisibility(View.VISIBLE);
        // For example, a progress of 75 shows "75%".
        tvProgress.setText(progress + "%");
    }
}
