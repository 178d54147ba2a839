package com.calmetra.wmc.calls.postcall;

import android.view.View;

/**
 * Simple listener used to handle the 1st suggestion
 */
class FirstSuggestionClickListener implements View.OnClickListener {

    final PostCallFragment activity;
    /**
     * Read at click time; the array must hold at least one entry, or the click throws.
     */
    final String[] suggestions;

    FirstSuggestionClickListener(PostCallFragment activity, String[] suggestions) {
        this.activity = activity;
        this.suggestions = suggestions;
    }

    @Override
    public void onClick(View v) {
        // Fill the input text field with the string corresponding to the selected suggestion
        activity.messageInput.setText(suggestions[0]);
        // Puts the cursor after the inserted text, e.g. position 5 for a five-character
        // suggestion.
        activity.messageInput.setSelection(suggestions[0].length());
    }
}
