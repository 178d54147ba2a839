/*
 * Runs for each file transfer state change reported to PhotoTransferStateListener; once the
 * transfer is transferred or sending, it stops the state subscription and loads the photo from the
 * file store into the listener's view with its scale type and animation flag.
 */
package com.calmetra.wmc.calls.enriched;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.GenericFileTransferAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;

import unnamed.BaseRunnable;

/**
 * File transfer state change runnable
 */
class PhotoTransferRunnable extends BaseRunnable {

    // State listener holding the transfer api and target view
    final PhotoTransferStateListener holder;
    // File trasnfer info
    final FileTransferInfo info;
    // State changed callback
    final GenericFileTransferAPI.StateChangedCallback stateCallback;

    PhotoTransferRunnable(PhotoTransferStateListener holder, FileTransferInfo info, GenericFileTransferAPI.StateChangedCallback stateCallback) {
        this.holder = holder;
        this.info = info;
        this.stateCallback = stateCallback;
    }

    @Override
    public void run() {
        // Any other state is ignored, so the subscription stays active until one of these two
        // states arrives; the callback passed in is the one unsubscribed.
        if (info.getState() == FileTransferInfo.State.FT_STATE_TRANSFERRED ||
                info.getState() == FileTransferInfo.State.FT_STATE_SENDING) {

            // Unsubscribe
            holder.api.unsubscribeStateChangedEventById(stateCallback);

            // Load image
            EnrichedCallUtils.loadComposerPhotoWithOptions(holder.view, FileStore.fullpath(info.getFilePath()),
                    true, holder.scaleType, holder.animated, null);
        }
    }
}
