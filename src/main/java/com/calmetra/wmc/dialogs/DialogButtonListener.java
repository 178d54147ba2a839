package com.calmetra.wmc.dialogs;

import com.calmetra.wmc.application.ui.BaseFragment;

/**
 * Called when a button or option of a custom dialog is clicked.
 */
public interface DialogButtonListener {
    /**
     * @param dialog the dialog the button belongs to
     */
    void onClick(BaseFragment dialog);
}
