package com.calmetra.wmc.faq;

import android.view.View;

/**
 * Listener that finishes the FAQ activity when clicked
 *
 */
class FAQBackClickListener implements View.OnClickListener {

    /**
     * Only the activity is finished; the clicked view is not used.
     */
    final FAQActivity activity;

    FAQBackClickListener(FAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
