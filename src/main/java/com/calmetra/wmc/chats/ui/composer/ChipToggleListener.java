/*
 * Click handler for chips built from text that could not be parsed. It only flips the chip's
 * selected state and leaves the keyboard alone, so such a chip can still be marked for removal by
 * the next backspace.
 */
package com.calmetra.wmc.chats.ui.composer;

import android.view.View;
import android.widget.LinearLayout;

import com.calmetra.wmc.components.composer.ComposerRecipientChip;

class ChipToggleListener implements View.OnClickListener {
    final ComposerRecipientsController composer; // unused
    final ComposerRecipientChip chip;

    ChipToggleListener(ComposerRecipientsController composer, ComposerRecipientChip chip) {
        this.composer = composer;
        this.chip = chip;
    }

    @Override
    public void onClick(View view) {
        LinearLayout chip = this.chip;
        chip.setSelected(!chip.isSelected());
    }
}
