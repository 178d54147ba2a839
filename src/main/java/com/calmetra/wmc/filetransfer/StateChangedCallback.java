/*
 * Forwards each transfer state change to handleFileTransferEvent with update true, so existing
 * notifications are refreshed with a zero count instead of a new message.
 */
package com.calmetra.wmc.filetransfer;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.FileTransferAPI;

/**
 * Callback class for file transfer state changes
 *
 */
final class StateChangedCallback implements FileTransferAPI.EventFileTransferStateChangedCallback {

    @Override
    public void onEventFileTransferStateChanged(FileTransferInfo fileTransfer) {
        FileTransferManager.handleFileTransferEvent(fileTransfer, true);
    }
}
