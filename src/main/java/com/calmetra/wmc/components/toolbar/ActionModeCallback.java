package com.calmetra.wmc.components.toolbar;

import android.view.ActionMode;
import android.view.MenuItem;

/**
 * Listener used to react to action mode actions.
 */
public interface ActionModeCallback {

    /**
     * This method is called when an item of the action mode started on {@link CustomToolbar} is clicked.
     *
     * @param mode Refer to {@link ActionMode}.
     * @param item Clicked item of the action mode.
     * @return true if the click was handled, which finishes the action mode.
     */
    boolean onActionItemClicked(ActionMode mode, MenuItem item);

    /**
     * This method is called when action mode ends.
     *
     * @param mode Refer to {@link ActionMode}.
     */
    void onDestroyActionMode(ActionMode mode);
}
