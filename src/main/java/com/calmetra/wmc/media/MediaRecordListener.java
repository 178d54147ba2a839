package com.calmetra.wmc.media;

/**
 * Told when an audio recording starts, stops or fails.
 */
public interface MediaRecordListener {

    void onRecordStarted();

    void onRecordStopped();

    void onRecordFailed();
}
