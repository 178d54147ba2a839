/*
 * Turns clipping back on across the target view's hierarchy through AppUtils.setClipRecursively,
 * run as a FragmentSafeRunnable; it reverses ClipDisableTask.
 */
package com.calmetra.wmc.calls.enriched.ui;

import android.view.View;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.utils.AppUtils;

class ClipEnableTask extends FragmentSafeRunnable {

    final EnrichedCallDisplayView displayView;

    final View target;

    ClipEnableTask(EnrichedCallDisplayView displayView, BaseFragment baseFragment, View target) {
        super(baseFragment);
        this.displayView = displayView;
        this.target = target;
    }

    @Override
    public void runOnFragment() {
        // Re-enable clipping on the target view
        AppUtils.setClipRecursively(target, true);
    }
}
