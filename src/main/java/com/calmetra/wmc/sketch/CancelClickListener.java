/*
 * Cancel handler that closes the hosting activity with RESULT_CANCELED and an empty result intent.
 */
package com.calmetra.wmc.sketch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final SketchFragment fragment;

    /**
     * Default constructor.
     *
     * @param fragment SketchFragment instance.
     */
    CancelClickListener(SketchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent dataReturn = new Intent();
        // The result is set before finish() so that the calling activity receives the
        // cancellation.
        fragment.getActivity().setResult(Activity.RESULT_CANCELED, dataReturn);
        fragment.getActivity().finish();
    }
}
