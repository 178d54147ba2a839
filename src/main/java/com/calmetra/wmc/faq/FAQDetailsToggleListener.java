/*
 * Click handler for an FAQ entry: each click flips the checked state of the given CheckedTextView,
 * then shows the details view when it is now checked or hides it with GONE when unchecked.
 */
package com.calmetra.wmc.faq;

import android.view.View;
import android.widget.CheckedTextView;

/**
 * Listener that toggles the checked view and shows or hides the details view accordingly
 *
 */
class FAQDetailsToggleListener implements View.OnClickListener {

    final FAQActivity activity;
    final CheckedTextView checkedView;
    final View detailsView;

    FAQDetailsToggleListener(FAQActivity activity,
                             CheckedTextView checkedView,
                             View detailsView) {
        this.activity = activity;
        this.checkedView = checkedView;
        this.detailsView = detailsView;
    }

    @Override
    public void onClick(View v) {
        // Toggling first means the visibility test below reads the new state, and a null details
        // view just toggles the check.
        checkedView.toggle();
        if (detailsView != null)
            detailsView.setVisibility(checkedView.isChecked() ? View.VISIBLE : View.GONE);
    }
}
