/*
 * UI callback that answers the stored incoming file transfer. It accepts the transfer into the
 * transfer's own file path when FileTransferUtils.hasSpaceForFile is true, and rejects it
 * otherwise.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.FileTransferAPI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.AccountApiProvider;

import unnamed.UiCallback;

final class FileTransferAcceptAction implements UiCallback {
    final FileTransferInfo info;

    FileTransferAcceptAction(FileTransferInfo info) {
        this.info = info;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        FileTransferAPI api = AccountApiProvider.getFileTransferApi();

        // With no file transfer API, the transfer is neither accepted nor rejected here.
        if (api == null) {
            return;
        }

        if (FileTransferUtils.hasSpaceForFile(info)) {
            api.acceptFileTransfer(info.getId(), info.getFilePath());
        } else {
            api.rejectFileTransfer(info.getId());
        }
    }
}
