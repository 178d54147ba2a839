package com.calmetra.wmc.components.digits;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Keeps the dialer's digits field free of the text selection bar (copy, cut, paste), so that the
 * field keeps its focus and its cursor.
 */
final class FocusHolder implements ActionMode.Callback {
    private final DigitsEditText editText;

    FocusHolder(DigitsEditText editText) {
        this.editText = editText;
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
        editText.requestFocus();
    }
}
