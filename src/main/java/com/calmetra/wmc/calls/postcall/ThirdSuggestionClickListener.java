package com.calmetra.wmc.calls.postcall;

import android.view.View;

/**
 * Simple listener used to handle the 3rd suggestion
 */
class ThirdSuggestionClickListener implements View.OnClickListener {

    final PostCallFragment activity;
    /**
     * Read at click time; the array must hold at least three entries, or the click throws.
     */
    final String[] suggestions;

    ThirdSuggestionClickListener(PostCallFragment activity, String[] suggestions) {
        this.activity = activity;
        this.suggestions = suggestions;
    }

    @Override
    public void onClick(View v) {
        // Fill the input text field with the string corresponding to the selected suggestion
        activity.messageInput.setText(suggestions[2]);
        // Puts the cursor after the inserted text, e.g. position 5 for a five-character
        // suggestion.
        activity.messageInput.setSelection(suggestions[2].length());
    }
}
