/*
 * Click listener that calls stop() on the shared SingletonHolder instance; the fragment it holds
 * is not used in onClick.
 */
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
        SingletonHolder.getInstance().stop();
    }
}
