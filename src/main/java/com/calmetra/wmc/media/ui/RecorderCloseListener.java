/*
 * Click listener that calls startRecording on its AudioRecorderFragment and holds no other state.
 */
package com.calmetra.wmc.media.ui;

import android.view.View;

class RecorderCloseListener implements View.OnClickListener {
    final AudioRecorderFragment fragment;

    RecorderCloseListener(AudioRecorderFragment recorderFragment) {
        this.fragment = recorderFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startRecording();
    }
}
