/*
 * Handles a tap on a drawable of the fragment; only target 3 is acted on.
 */
package com.calmetra.wmc.presence.ui;

import com.calmetra.wmc.components.font.DrawableClickListener;

class FontChangeListener implements DrawableClickListener {
    final BaseProfileFragment fragment;

    FontChangeListener(BaseProfileFragment baseProfileFragment) {
        fragment = baseProfileFragment;
    }

    @Override
    public void onDrawableClick(int target) {
        if (target == 3) {
            // With no panel open, the first tap opens the mood panel and returns. Once a panel is
            // open, a tap shows the input instead.
            if (!fragment.isPanelOpen()) {
                fragment.setMoodPanelVisible(true);
                return;
            }
            fragment.setInputVisible(true);
        }
    }
}
