/*
 * Task posted 300 ms after a different tab is selected. It ends any toolbar action mode and
 * collapses search before telling the new tab's LazyFragment that the toolbar is ready.
 */
package com.calmetra.wmc.application.ui;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.components.toolbar.CustomToolbar;

class ToolbarResetTask implements Runnable {

    final CustomToolbar toolbar;
    final Fragment fragment;
    final HomePageChangeListener pageListener;

    ToolbarResetTask(HomePageChangeListener pageListener, CustomToolbar toolbar, Fragment fragment) {
        this.pageListener = pageListener;
        this.toolbar = toolbar;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // leave action mode and collapse the search before notifying the fragment
        toolbar.finishActionMode();
        toolbar.collapseSearch();

        ((LazyFragment) fragment).onToolbarReady();
        // Removing itself means the activity no longer tracks this task once it has run.
        pageListener.activity.pendingCallbacks.remove(this);
    }
}
