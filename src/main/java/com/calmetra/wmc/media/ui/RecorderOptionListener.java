/*
 * Click listener that calls dismissRecorder on its AudioRecorderFragment and holds no other state.
 */
package com.calmetra.wmc.media.ui;

import android.view.View;

class RecorderOptionListener implements View.OnClickListener {
    final AudioRecorderFragment fragment;

    RecorderOptionListener(AudioRecorderFragment recorderFragment) {
        this.fragment = recorderFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismissRecorder();
    }
}
