/*
 * Click listener that fills the subject field with the second suggestion and moves the cursor to
 * its end; the array needs at least two entries.
 */
package com.calmetra.wmc.calls.enriched.ui;

import android.view.View;

class PrefillSecondClickListener implements View.OnClickListener {

    final EnrichedCallFragment fragment;

    final String[] suggestions;

    PrefillSecondClickListener(EnrichedCallFragment fragment, String[] suggestions) {
        this.fragment = fragment;
        this.suggestions = suggestions;
    }

    @Override
    public void onClick(View v) {
        fragment.subjectEdit.setText(suggestions[1]);
        fragment.subjectEdit.setSelection(suggestions[1].length());
    }
}
