package com.calmetra.wmc.media.camera;

import android.media.MediaRecorder;

import unnamed.UiLog;

/**
 * Stops recording when MediaRecorder reports that the maximum file size has been reached.
 */
class MaxFileSizeInfoListener implements MediaRecorder.OnInfoListener
{
    final RecordClickListener recordListener;

    MaxFileSizeInfoListener(final RecordClickListener recordListener)
    {
        this.recordListener = recordListener;
    }

    @Override
    public void onInfo(final MediaRecorder mediaRecorder, final int what, final int extra)
    {
        // All other info codes are ignored.
        if (what != MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED)
            return;
        UiLog.debug(recordListener.setupRunnable.fragment.logTag, "max file size reached, record finished");
        recordListener.setupRunnable.fragment.takePictureButton.clearAnimation();
        // The output Uri is read before stopRecorder so the captured file is kept.
        recordListener.setupRunnable.fragment.capturedUri = recordListener.setupRunnable.fragment.camera.getOutputUri();
        recordListener.setupRunnable.fragment.stopRecorder();
    }
}
