/*
 * Resolves a content URI to a file path through AppUtils and hands the result to the callback on
 * the thread that runs this task.
 */
package com.calmetra.wmc.utils;

import android.net.Uri;

import unnamed.BaseRunnable;

final class PathFromUriTask extends BaseRunnable {
    final Uri uri;
    final AppUtils.ResultCallback2 callback;

    PathFromUriTask(Uri uri, AppUtils.ResultCallback2 callback) {
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onResult(AppUtils.getRealPathFromUri(uri));
    }
}
