/*
 * Receives state changes for one transferred file that belongs to an incoming call composer. Each
 * change is logged and then handed to a FileTransferCompletionTask on the task executor. The
 * callback passes itself as both the parent and the state callback. That lets the task reach the
 * service, the file-transfer API, the peer and the composer, and unsubscribe this callback once
 * the file has arrived.
 */
package com.calmetra.wmc.calls.enriched;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GenericFileTransferAPI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;
import com.calmetra.wmc.utils.DebugStrings;

import unnamed.TaskExecutors;
import unnamed.UiLog;

class CallComposerConversionCallback implements GenericFileTransferAPI.StateChangedCallback {

    final EnrichedCallService enrichedCallService;
    final GenericFileTransferAPI fileTransferApi;
    final URI peerUri;
    final EnrichedCallingCallComposer callComposer;

    CallComposerConversionCallback (EnrichedCallService enrichedCallService, GenericFileTransferAPI
                                    fileTransferApi, URI uri, EnrichedCallingCallComposer callComposer) {
        this.enrichedCallService = enrichedCallService;
        this.fileTransferApi = fileTransferApi;
        this.peerUri = uri;
        this.callComposer = callComposer;
    }

    @Override
    public void onFileTransferStateChanged(FileTransferInfo info) {
        // The task continues building the enriched call once the file is transferred
        UiLog.debug("EnrichedCallService", "convertCallComposerData | " +
                "onFileTransferStateChanged | State changed. | info=" +
                DebugStrings.fileTransferInfoToString(info));
        // The same object goes in twice: as the parent, so the task can read the fields, and as
        // the callback, so the task can remove this exact registration by id.
        TaskExecutors.launchSafely(new FileTransferCompletionTask(this, info, this));
    }
}
