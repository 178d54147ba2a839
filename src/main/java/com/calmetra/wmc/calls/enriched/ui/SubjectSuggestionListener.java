package com.calmetra.wmc.calls.enriched.ui;

import android.view.View;

/**
 * Sets the subject field to the third entry of the given texts.
 */
class SubjectSuggestionListener implements View.OnClickListener {

    final EnrichedCallFragment fragment;

    final java.lang.String[] suggestions;

    SubjectSuggestionListener(EnrichedCallFragment fragment, String[] suggestions) {
        this.fragment = fragment;
        this.suggestions = suggestions;
    }

    @Override
    public void onClick(View view) {
        fragment.subjectEdit.setText(suggestions[2]);
        // Puts the caret after the inserted text. suggestions must hold at least three entries or
        // this throws.
        fragment.subjectEdit.setSelection(suggestions[2].length());
    }
}
