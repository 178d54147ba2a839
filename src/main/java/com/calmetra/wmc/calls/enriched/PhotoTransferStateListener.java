package com.calmetra.wmc.calls.enriched;

import android.widget.ImageView;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.GenericFileTransferAPI;
import com.calmetra.wmc.utils.DebugStrings;

import unnamed.BaseRunnable;
import unnamed.EnrichedCallData;
import unnamed.TaskExecutors;
import unnamed.UiLog;

/**
 * Photo transfer listener
 */
final class PhotoTransferStateListener implements GenericFileTransferAPI.StateChangedCallback {

    // Call composer data loader
    final EnrichedCallData loader;
    // Generic file transfer api instance
    final GenericFileTransferAPI api;
    // Views
    final ImageView view;
    // Scale type
    final ImageView.ScaleType scaleType;
    // Animation flag
    final boolean animated;

    /**
     * Constructor
     *
     * @param loader    Call Composer data loader
     * @param api       Generic file transfer api
     * @param view      Image view instance
     * @param scaleType Image scale type
     * @param animated  True if should animate, False otherwise
     */
    PhotoTransferStateListener(EnrichedCallData loader, GenericFileTransferAPI api, ImageView view,
                               ImageView.ScaleType scaleType, boolean animated) {
        this.loader = loader;
        this.api = api;
        this.view = view;
        this.scaleType = scaleType;
        this.animated = animated;
    }

    @Override
    public void onFileTransferStateChanged(FileTransferInfo info) {
        // The loader's file info is updated on every state change, even when no image is loaded
        // yet.
        UiLog.debug("EnrichedCallUtils", "loadEnrichedCallPhoto | onFileTransferStateChanged | LoadPhoto." +
                " state changed. | info=" + DebugStrings.fileTransferInfoToString(info));

        // Update photo file info
        loader.setFileInfo(info);

        // This listener is passed as both holder and callback, so the runnable can unsubscribe
        // exactly this listener once the file is usable.
        BaseRunnable runnable = new PhotoTransferRunnable(this, info, this);
        TaskExecutors.launchSafely(runnable);
    }
}
