/*
 * Click handler attached only to chips whose peer the listener accepts. Each click flips the
 * chip's selected state. Selecting, but not deselecting, also reopens the keyboard on the input
 * field, so a following backspace can remove the selected chips.
 */
package com.calmetra.wmc.chats.ui.composer;

import android.view.View;

import com.calmetra.wmc.components.composer.ComposerRecipientChip;

class ChipSelectListener implements View.OnClickListener {
    final ComposerRecipientsController composer;
    final ComposerRecipientChip chip;

    ChipSelectListener(ComposerRecipientsController composer, ComposerRecipientChip chip) {
        this.composer = composer;
        this.chip = chip;
    }

    @Override
    public void onClick(View view) {
        boolean selected = chip.isSelected();
        chip.setSelected(!selected);
        if (!selected) {
            composer.focusInputField();
        }
    }
}
