/*
 * Accepts or rejects the file transfer of the given Location when the UI event fires, choosing by
 * free storage space and the platform version.
 */
package com.calmetra.wmc.location;

import android.os.Build;

import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.FileTransferAPI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.CompatibilityUtils;

import unnamed.UiCallback;

class AcceptOrRejectTransferCallback implements UiCallback {

    /**
     * Both fields are set once in the constructor and only read in handleUiEvent.
     */
    final LocationController controller;
    final Location location;

    AcceptOrRejectTransferCallback(LocationController controller, Location location) {
        this.controller = controller;
        this.location = location;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        FileTransferAPI api = AccountApiProvider.getFileTransferApi();
        // If the location or the transfer API is missing, nothing is sent, so the transfer gets
        // neither an accept nor a reject here.
        if (location == null || api == null) return;

        // Accept file transfer if there's enough space or SDK version is lower than API 18
        if (FileTransferUtils.hasSpaceForFile(location) || !CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            // The file is accepted into the location's own file path, keyed by its id.
            api.acceptFileTransfer(location.getId(), location.getFilePath());
        }
        // Not enough storage space to store the file, reject it
        else {
            api.rejectFileTransfer(location.getId());
        }
    }
}
