package com.calmetra.wmc.components.actionbar;

import android.view.View;

import com.calmetra.wmc.calls.ui.ActionsDialogFragment;

import java.util.LinkedHashSet;

/**
 * Shows the overflow dialog when the 'More' button is clicked.
 */
class OverflowClickListener implements View.OnClickListener {

    /**
     * Custom actions bar instance.
     */
    final CustomActionsBar bar;

    /**
     * Default constructor.
     *
     * @param actionBar The actions bar instance.
     */
    OverflowClickListener(final CustomActionsBar actionBar) {
        this.bar = actionBar;
    }

    @Override
    public void onClick(final View v) {
        // Copying into a LinkedHashSet lists a repeated BarAction once, in first-seen order. Later
        // rebuilds that change overflowActions do not reach the open dialog.
        bar.actionsDialog = new ActionsDialogFragment(new LinkedHashSet<>(bar.overflowActions));
        bar.actionsDialog.show(bar.fragmentManager);
    }
}
