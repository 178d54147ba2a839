package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.HistoryEntryData;

import unnamed.BaseRunnable;

/**
 * Passes a history entry to the cache. The callback, if supplied, runs only when the cache reports
 * the transfer ready.
 */
class HistoryEntryRunnable extends BaseRunnable {
    final FileTransferCache owner;
    final HistoryEntryData entry;
    final FileTransferCache.FileTransferCallback callback;

    HistoryEntryRunnable(
            FileTransferCache cache, int valType, HistoryEntryData historyEntryData,
            FileTransferCache.FileTransferCallback fileTransferCallback) {
        super(valType);
        owner = cache;
        entry = historyEntryData;
        callback = fileTransferCallback;
    }

    @Override
    public void run() {
        if (owner.onFileTransferReady(entry) && callback != null) {
            callback.onFileTransferReady(entry);
        }
    }
}
