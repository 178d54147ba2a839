package com.calmetra.wmc.utils;

import android.content.Intent;
import android.provider.Settings;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.filetransfer.FileTransferManager;

import unnamed.UiCallback;
import unnamed.UiLog;

/**
 * OK of the "enable mobile data on the selected SIM" dialog: the file goes out on that SIM and
 * the mobile network settings open, so that the user switches its data on.
 */
final class FileTransferSimSelectionCallback implements UiCallback {
    private final int slotId;
    private final URI contactUri;
    private final FileStorePath filePath;
    private final MediaType mediaType;
    private final FileStorePath thumbnailPath;

    FileTransferSimSelectionCallback(int slotId, URI contactUri, FileStorePath filePath, MediaType mediaType,
                                     FileStorePath thumbnailPath) {
        this.slotId = slotId;
        this.contactUri = contactUri;
        this.filePath = filePath;
        this.mediaType = mediaType;
        this.thumbnailPath = thumbnailPath;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        UiLog.debug("SimCardUtils", "enableMobileDataOnSelectedSim | slotId=" + slotId);
        FileTransferManager.getInstance().sendFile(contactUri, filePath, mediaType, thumbnailPath);
        ActivityUtils.safeStartActivity(COMLibApp.getContext(), new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
    }
}
