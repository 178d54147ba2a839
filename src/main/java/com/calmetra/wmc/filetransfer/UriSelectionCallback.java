/*
 * UI callback that sends a file without asking the user for a SIM: it adds the first ready slot id
 * to the recipient URI and starts a direct transfer through the owner with the held file, media
 * type and thumbnail; the fragment argument is unused.
 */
package com.calmetra.wmc.filetransfer;

import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.SimCardUtils;

import unnamed.UiCallback;

/**
 * Callback that starts the transfer using the first ready SIM slot
 *
 */
class UriSelectionCallback implements UiCallback {

    final FileTransferManagerImpl owner;
    final URI uri;
    final FileStorePath filePath;
    final MediaType mediaType;
    final FileStorePath thumbnailPath;

    UriSelectionCallback(FileTransferManagerImpl owner,
                         URI uri, FileStorePath filePath,
                         MediaType mediaType,
                         FileStorePath thumbnailPath) {
        this.owner = owner;
        this.uri = uri;
        this.filePath = filePath;
        this.mediaType = mediaType;
        this.thumbnailPath = thumbnailPath;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        final URI uriWithSlot1 = SimCardUtils.addSlotParameter(uri, SimCardUtils.getFirstReadySlotId());
        final URI uriWithSlot = SimCardUtils.addSlotParameter(uriWithSlot1, SimCardUtils.getFirstReadySlotId());
        // startDirectTransfer is the same entry point the single-send SIM callback uses once a
        // slot is picked.
        owner.startDirectTransfer(uriWithSlot, filePath, mediaType, thumbnailPath);
    }
}
