/*
 * Runnable that converts an Android Uri with AppUtils.toFileStorePath and hands the result to the
 * stored callback; a null callback makes it a no-op.
 */
package com.calmetra.wmc.chats;

import android.net.Uri;

import com.calmetra.wmc.filetransfer.FileStorePathCallback;
import com.calmetra.wmc.utils.AppUtils;

import unnamed.BaseRunnable;

final class SetFilePathTask extends BaseRunnable {
    final FileStorePathCallback transfer;
    final Uri uri;

    SetFilePathTask(FileStorePathCallback transfer, Uri uri) {
        this.transfer = transfer;
        this.uri = uri;
    }

    @Override
    public void run() {
        if (transfer == null) {
            return;
        }

        transfer.onFilePath(AppUtils.toFileStorePath(uri));
    }
}
