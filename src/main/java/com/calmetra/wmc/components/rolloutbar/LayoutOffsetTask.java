/*
 * Reapplies the bar's position after an orientation change: a hidden or hiding bar sits one height
 * above its slot with the views at margin zero; otherwise the bar sits at zero and the views are
 * pushed down by its height.
 */
package com.calmetra.wmc.components.rolloutbar;

import android.view.View;

/**
 * Task to make sure the bar is still positioned in the correct place
 */
class LayoutOffsetTask implements Runnable {
    final RolloutBar bar;

    LayoutOffsetTask(RolloutBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        int inner, outer;
        if (bar.status == Status.STATUS_HIDDEN || bar.status == Status.STATUS_HIDING) {
            inner = -bar.getHeight();
            outer = 0;
        } else {
            outer = bar.getHeight();
            inner = 0;
        }
        bar.setViewTranslationY(bar, inner);
        for (View v : bar.currentInfo.getViews()) {
            bar.setViewTopMargin(v, outer);
        }
    }
}
