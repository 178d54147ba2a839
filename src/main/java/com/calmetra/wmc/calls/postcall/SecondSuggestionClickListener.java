package com.calmetra.wmc.calls.postcall;

import android.view.View;

/**
 * Simple listener used to handle the 2nd suggestion
 */
class SecondSuggestionClickListener implements View.OnClickListener {

    final PostCallFragment activity;
    /**
     * Read at click time; the array must hold at least two entries, or the click throws.
     */
    final String[] suggestions;

    SecondSuggestionClickListener(PostCallFragment activity, String[] suggestions) {
        this.activity = activity;
        this.suggestions = suggestions;
    }

    @Override
    public void onClick(View v) {
        // Fill the input text field with the string corresponding to the selected suggestion
        activity.messageInput.setText(suggestions[1]);
        // Puts the cursor after the inserted text, e.g. position 5 for a five-character
        // suggestion.
        activity.messageInput.setSelection(suggestions[1].length());
    }
}
