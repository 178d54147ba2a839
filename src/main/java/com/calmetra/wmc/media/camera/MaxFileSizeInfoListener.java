/*
 * Ends a recording once MediaRecorder reports that the maximum file size has been reached, acting
 * on the owning fragment.
 */
package com.calmetra.wmc.media.camera;

import android.media.MediaRecorder;

import unnamed.UiLog;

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
        // Every other info code is ignored.
        if (what != MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED)
            return;
        UiLog.debug(recordListener.owner.fragment.logTag, "max file size reached, record finished");
        recordListener.owner.fragment.takePictureButton.clearAnimation();
        // The output Uri is stored as the capture result before the recorder is stopped, then the
        // fragment's stopRecorder finishes the recording.
        recordListener.owner.fragment.capturedUri = recordListener.owner.fragment.camera.getOutputUri();
        recordListener.owner.fragment.stopRecorder();
    }
}
