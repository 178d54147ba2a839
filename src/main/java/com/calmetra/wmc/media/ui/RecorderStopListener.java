package com.calmetra.wmc.media.ui;

import android.view.View;

import unnamed.SingletonHolder;

class RecorderStopListener implements View.OnClickListener {
    final AudioRecorderFragment fragment;

    RecorderStopListener(AudioRecorderFragment recorderFragment) {
        this.fragment = recorderFragment;
    }

    @Override
    public void onClick(View view) {
        // Stops the shared recorder (stop() would stop playback only); the fragment hears of it
        // through onRecordStopped.
        SingletonHolder.getInstance().stopRecording();
    }
}
