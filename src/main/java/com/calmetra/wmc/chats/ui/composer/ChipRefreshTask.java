/*
 * Posted by the controller's refreshState onto the chip container. It walks every child view and
 * asks each recipient chip to redraw its number view, skipping the input field and any other
 * non-chip child.
 */
package com.calmetra.wmc.chats.ui.composer;

import android.view.View;

import com.calmetra.wmc.components.composer.ComposerRecipientChip;

class ChipRefreshTask implements Runnable {
    final ComposerRecipientsController composer;

    ChipRefreshTask(ComposerRecipientsController composer) {
        this.composer = composer;
    }

    @Override
    public void run() {
        for (int index = 0; index < composer.chipContainer.getChildCount(); index++) {
            View childAt = composer.chipContainer.getChildAt(index);
            if (childAt instanceof ComposerRecipientChip) {
                ((ComposerRecipientChip) childAt).refreshNumberView();
            }
        }
    }
}
