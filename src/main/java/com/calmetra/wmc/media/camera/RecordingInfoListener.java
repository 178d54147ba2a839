/*
 * Watches the media recorder started by the video fragment. When the maximum file size is reached,
 * it stops recording through the fragment and passes the camera's output uri to the optional
 * callback.
 */
package com.calmetra.wmc.media.camera;

import android.media.MediaRecorder;

import unnamed.UiLog;

/**
 * Listener that is called when a recorder's information was updated
 */
class RecordingInfoListener implements MediaRecorder.OnInfoListener {

    final CameraVideoFragment fragment;
    final PhotoCapture.PhotoCaptureCallback callback;

    RecordingInfoListener(CameraVideoFragment fragment, PhotoCapture.PhotoCaptureCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        // Other info codes are ignored.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            UiLog.d(fragment.logTag, "max file size reached, record finished");
            fragment.stopRecorder();

            if (callback != null) {
                callback.onResult(fragment.camera.getOutputUri());
            }
        }
    }
}
