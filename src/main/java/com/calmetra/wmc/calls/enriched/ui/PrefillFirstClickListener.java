/*
 * Click listener that fills the subject field with the first suggestion and moves the cursor to
 * its end; the array must hold at least one entry.
 */
package com.calmetra.wmc.calls.enriched.ui;

import android.view.View;

class PrefillFirstClickListener implements View.OnClickListener {

    final EnrichedCallFragment fragment;

    final String[] suggestions;

    PrefillFirstClickListener(EnrichedCallFragment fragment, String[] suggestions) {
        this.fragment = fragment;
        this.suggestions = suggestions;
    }

    @Override
    public void onClick(View v) {
        fragment.subjectEdit.setText(suggestions[0]);
        fragment.subjectEdit.setSelection(suggestions[0].length());
    }
}
