package com.calmetra.wmc.storage;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.dortatra.wcl.COMLibApp;

import java.io.File;

import unnamed.BaseRunnable;
import unnamed.UiLog;

/**
 * Performs a scan operation at a given file path.
 */
class MediaScanTask extends BaseRunnable {
    final StorageManagerImpl storageManager;

    /**
     * File path.
     */
    final String filePath;

    /**
     * Creates the scan task.
     *
     * @param storageManager instance.
     * @param filePath       received.
     */
    MediaScanTask(StorageManagerImpl storageManager, String filePath) {
        this.storageManager = storageManager;
        this.filePath = filePath;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        // Check if storage is available for usage before scanning.
        if (!Environment.MEDIA_MOUNTED.equals(storageManager.getStorageState())) {
            // When storage is not mounted, the scan is skipped without logging.
            return;
        }

        // Check if the source file is available for scanning.
        File file = new File(filePath);
        // Missing paths and directories are rejected, so only an existing regular file reaches the
        // scanner.
        if (!file.exists() || !file.isFile()) {
            UiLog.debug("StorageManager", "Source file unavailable [" + filePath + "]");
            return;
        }

        // Create intent to update the MediaStore with the file uri.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(new File(filePath)));
        // This asks the media scanner to add this single file to MediaStore, sent through the
        // library's application context.
        COMLibApp.getContext().sendBroadcast(mediaScanIntent);
    }
}
