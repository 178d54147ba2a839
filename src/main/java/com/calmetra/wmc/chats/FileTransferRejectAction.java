/*
 * UI callback that rejects the stored file transfer by its id through the file transfer API.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.FileTransferAPI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.AccountApiProvider;

import unnamed.UiCallback;

final class FileTransferRejectAction implements UiCallback {
    final FileTransferInfo info;

    FileTransferRejectAction(FileTransferInfo info) {
        this.info = info;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        FileTransferAPI api = AccountApiProvider.getFileTransferApi();

        // A null API turns the action into a no-op; the fragment argument is never used.
        if (api != null) {
            api.rejectFileTransfer(info.getId());
        }
    }
}
