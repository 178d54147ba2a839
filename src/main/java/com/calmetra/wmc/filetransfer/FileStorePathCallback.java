/*
 * Callback that hands one FileStorePath to its implementer through onFilePath.
 */
package com.calmetra.wmc.filetransfer;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

public interface FileStorePathCallback {

    void onFilePath(FileStorePath selectedFilePath);
}
