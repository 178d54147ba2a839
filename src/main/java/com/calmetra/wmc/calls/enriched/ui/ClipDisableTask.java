/*
 * Turns off clipping across the target view's hierarchy through AppUtils.setClipRecursively, run
 * as a FragmentSafeRunnable built with the base fragment; ClipEnableTask turns it back on.
 */
package com.calmetra.wmc.calls.enriched.ui;

import android.view.View;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.utils.AppUtils;

class ClipDisableTask extends FragmentSafeRunnable {

    final EnrichedCallDisplayView displayView;

    final View target;

    ClipDisableTask(EnrichedCallDisplayView displayView, BaseFragment baseFragment, View target) {
        super(baseFragment);
        this.displayView = displayView;
        this.target = target;
    }

    @Override
    public void runOnFragment() {
        // Disable clipping on the target view
        AppUtils.setClipRecursively(target, false);
    }
}
