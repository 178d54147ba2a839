/*
 * Runs once the media scanner has finished with the recorded file. It judges the file valid unless
 * it is short media, queues a VideoStorageCheckTask that either reports the error or enters
 * preview mode, passes the camera's output URI to the optional callback and deletes an invalid
 * file.
 */
package com.calmetra.wmc.media.camera;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.calmetra.wmc.utils.AppUtils;

import unnamed.MediaUtils;
import unnamed.UiLog;

/**
 * Listener for the media scanner completion event.
 */
class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    final CameraVideoFragment owner;
    final PhotoCapture.PhotoCaptureCallback callback;

    MediaScanListener(CameraVideoFragment owner, PhotoCapture.PhotoCaptureCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onScanCompleted(final String path, final Uri uri) {
        final boolean isValid = !MediaUtils.isShortMedia(path);
        UiLog.debug(owner.logTag, "onScanCompleted | path=" + path + " isValid=" + isValid);
        owner.runWhenReady(new VideoStorageCheckTask(this, owner, isValid));

        if (callback != null) {
            // The callback gets the output URI even when the file is invalid and is about to be
            // deleted below.
            callback.onResult(owner.camera.getOutputUri());
        }
        if (!isValid) {
            UiLog.debug(owner.logTag, "onScanCompleted | deleting file at path=" + path);
            // A short recording is removed from storage; the queued task only warns the user and
            // may close the activity.
            AppUtils.deleteIfExists(path);
        }
    }
}
