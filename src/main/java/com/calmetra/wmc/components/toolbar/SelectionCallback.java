package com.calmetra.wmc.components.toolbar;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Text selection of the toolbar's search field: no selection bar is shown over the toolbar.
 */
final class SelectionCallback implements ActionMode.Callback {
    private final CustomToolbar toolbar;

    SelectionCallback(CustomToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        toolbar.requestLayout();
    }
}
