/*
 * UI callback that rejects the given location's file transfer by its id.
 */
package com.calmetra.wmc.location;

import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.FileTransferAPI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.AccountApiProvider;

import unnamed.UiCallback;

class RejectFileTransferCallback implements UiCallback {

    final LocationController controller;
    final Location location;

    RejectFileTransferCallback(LocationController controller, Location location) {
        this.controller = controller;
        this.location = location;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        FileTransferAPI api = AccountApiProvider.getFileTransferApi();
        // Returns without effect when the location is null or the file transfer API is
        // unavailable.
        if (location == null || api == null) return;

        // Unlike the cancel callback, this leaves the controller's pending location as it is.
        api.rejectFileTransfer(location.getId());
    }
}
