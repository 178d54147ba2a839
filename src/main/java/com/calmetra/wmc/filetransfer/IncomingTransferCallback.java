/*
 * Forwards each incoming file transfer event to FileTransferManager.handleFileTransferEvent with
 * update false, so it is treated as new; the error code is not read.
 */
package com.calmetra.wmc.filetransfer;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.FileTransferAPI;

/**
 * Callback class for incoming file transfers
 *
 */
final class IncomingTransferCallback implements FileTransferAPI.EventFileTransferIncomingCallback {

    @Override
    public void onEventIncomingFileTransfer(FileTransferInfo fileTransfer, int errorCode) {
        FileTransferManager.handleFileTransferEvent(fileTransfer, false);
    }
}
