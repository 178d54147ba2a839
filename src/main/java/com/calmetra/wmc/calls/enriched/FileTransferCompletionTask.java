/*
 * Runs on the task executor for each state change of an incoming composer's file. It acts only
 * once the state is TRANSFERRED: it unsubscribes the per-file callback and hands the peer,
 * composer and file info to the service's processIncomingEnrichedCall. It reads all shared state
 * through the parent callback's fields.
 */
package com.calmetra.wmc.calls.enriched;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.GenericFileTransferAPI;

import unnamed.BaseRunnable;

class FileTransferCompletionTask extends BaseRunnable {

    final CallComposerConversionCallback parentCallback;
    final FileTransferInfo fileTransferInfo;
    final GenericFileTransferAPI.StateChangedCallback stateCallback;

    FileTransferCompletionTask(final CallComposerConversionCallback parentCallback,
                               final FileTransferInfo fileTransferStateInfo,
                               final GenericFileTransferAPI.StateChangedCallback stateCallback) {
        super();
        this.parentCallback = parentCallback;
        this.fileTransferInfo = fileTransferStateInfo;
        this.stateCallback = stateCallback;
    }

    @Override
    public void run() {
        // Other states are ignored, and the callback stays subscribed so later states still
        // arrive.
        if (fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_TRANSFERRED) {
            // Unsubscribing before processing stops further events for this file from reaching the
            // callback.
            this.parentCallback.fileTransferApi.unsubscribeStateChangedEventById(this.stateCallback);
            this.parentCallback.enrichedCallService.processIncomingEnrichedCall(this.parentCallback.peerUri,
                    this.parentCallback.callComposer, fileTransferInfo);
        }
    }
}
