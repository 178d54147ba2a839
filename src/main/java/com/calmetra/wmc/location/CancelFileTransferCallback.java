/*
 * UI callback that rejects the controller's pending location transfer and then clears it.
 */
package com.calmetra.wmc.location;

import com.dortatra.wcl.api.FileTransferAPI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.AccountApiProvider;

import unnamed.UiCallback;

class CancelFileTransferCallback implements UiCallback {

    final LocationController controller;

    CancelFileTransferCallback(LocationController controller) {
        this.controller = controller;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        FileTransferAPI api = AccountApiProvider.getFileTransferApi();
        // When nothing is pending or the file transfer API is unavailable, it returns without
        // touching the pending entry.
        if (controller.pendingLocation == null || api == null) return;

        api.rejectFileTransfer(controller.pendingLocation.getId());
        // Cleared only after the reject call, so a repeated event finds nothing pending and
        // returns early.
        controller.pendingLocation = null;
    }
}
