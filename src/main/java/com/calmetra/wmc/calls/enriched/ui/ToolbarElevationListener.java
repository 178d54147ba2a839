/*
 * Raises the toolbar's elevation while the scroll view is scrolled away from its top and lowers it
 * at position 0.
 */
package com.calmetra.wmc.calls.enriched.ui;

import androidx.core.widget.NestedScrollView;

import com.calmetra.wmc.components.toolbar.CustomToolbar;

class ToolbarElevationListener implements NestedScrollView.OnScrollChangeListener {

    final EnrichedCallFragment fragment;

    final CustomToolbar toolbar;

    ToolbarElevationListener(EnrichedCallFragment fragment, CustomToolbar toolbar) {
        this.fragment = fragment;
        this.toolbar = toolbar;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // With no toolbar there is nothing to update.
        if (toolbar == null) {
            return;
        }

        // For example, scrollY 12 turns the elevation on and scrolling back to 0 turns it off.
        toolbar.setElevation(scrollY > 0);
    }
}
