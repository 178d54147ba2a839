package com.calmetra.wmc.filetransfer;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

/**
 * Receives the local path a picked content {@link android.net.Uri} resolved to, or null when it has none.
 */
public interface FileTransferCallback {
    void onPathReady(FileStorePath path);
}
