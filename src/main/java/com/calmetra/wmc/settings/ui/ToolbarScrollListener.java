package com.calmetra.wmc.settings.ui;

import android.view.View;
import android.widget.AbsListView;

import com.calmetra.wmc.components.toolbar.CustomToolbar;

/**
 * Listener for the list scroll in the settings list fragment
 */

class ToolbarScrollListener implements AbsListView.OnScrollListener {

    final SettingsListFragment fragment;
    final CustomToolbar toolbar;

    ToolbarScrollListener(SettingsListFragment fragment, CustomToolbar toolbar) {
        this.fragment = fragment;
        this.toolbar = toolbar;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A list with no children returns without changing the elevation.
        View v = view.getChildAt(0);
        if (v != null) {
            // Elevation turns on once the list has scrolled past its first row, or the first row
            // has scrolled partly above the top, which gives it a negative top.
            boolean cond = firstVisibleItem > 0 || v.getTop() < 0;
            toolbar.setElevation(cond);
        } else {
            return;
        }
    }
}
