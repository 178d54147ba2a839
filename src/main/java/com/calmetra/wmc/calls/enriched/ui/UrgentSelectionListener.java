package com.calmetra.wmc.calls.enriched.ui;

import android.view.View;

/**
 * Listener for urgent selection.
 */
class UrgentSelectionListener implements View.OnClickListener {

    final EnrichedCallFragment fragment;

    UrgentSelectionListener(EnrichedCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Toggle the selected state
        boolean isSelected = !v.isSelected();
        fragment.setUrgentSelected(isSelected);
        // isUrgent is set before the session start and button refresh below, so both see the new
        // value.
        fragment.isUrgent = isSelected;
        // Start a compose session
        fragment.startComposeSession();
        // Update the buttons
        fragment.updateCallButtonsState();
    }
}
