/*
 * One-shot layout listener that expands the sliding panel after the first global layout pass.
 */
package com.calmetra.wmc.calls.ui;

import android.view.ViewTreeObserver;

import com.calmetra.wmc.components.slidingpanel.SlidingPanel;
import com.calmetra.wmc.utils.CompatibilityUtils;

/**
 * Sliding Panel Layout Listener
 */
class SlidingPanelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final IngoingCallActionsFragment fragment;
    final SlidingPanel panel;

    /**
     * Constructor
     *
     * @param ingoingCallActionsFragment    fragment
     * @param slidingPanel                  panel
     */
    SlidingPanelLayoutListener(IngoingCallActionsFragment ingoingCallActionsFragment, SlidingPanel slidingPanel) {
        this.fragment = ingoingCallActionsFragment;
        this.panel = slidingPanel;
    }

    @Override
    public void onGlobalLayout() {
        // It unregisters itself before expanding, because global layout callbacks fire on every
        // layout pass and would otherwise expand the panel again each time.
        CompatibilityUtils.removeGlobalLayoutListener(this.panel.getViewTreeObserver(), this);
        this.panel.expand();
    }
}
