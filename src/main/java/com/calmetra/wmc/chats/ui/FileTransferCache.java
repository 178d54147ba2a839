package com.calmetra.wmc.chats.ui;

import android.content.Context;
import android.util.SparseArray;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.mms.util.MmsConverter;
import com.calmetra.wmc.chats.FileTransferUtils;

import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.MultimediaMessagePdu;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.RetrieveConf;
import com.google.android.mms.pdu.SendReq;

import unnamed.EntryPair;
import unnamed.MmsPartParser;
import unnamed.TaskExecutors;

/**
 * Cache for file transfers.
 */
public class FileTransferCache {
    /**
     * Keyed by file transfer id; this class only adds or replaces entries, never removes them.
     */
    private SparseArray<EntryPair> fileTransfers;

    public FileTransferCache() {
        fileTransfers = new SparseArray<>();
    }

    public interface FileTransferCallback {
        void onFileTransferReady(HistoryEntryData<FileTransferInfo> fileTransfer);
    }

    /**
     * Hands the work and the callback to TaskExecutors.submitContacts; this method itself builds
     * nothing.
     */
    public void prepareFileTransfer(HistoryEntryData<FileTransferInfo> fileTransfer, FileTransferCallback callback) {
        TaskExecutors.submitContacts(new HistoryEntryRunnable(this, 1, fileTransfer, callback));
    }

    /**
     * Stores the file transfer data as a <code>GenericPdu</code> and <code>MmsPartParser</code>
     * pair, for later processing and retrieval.
     *
     * @param fileTransfer Entry data from a file transfer event, including the file transfer info
     * @return True on success, false otherwise
     */
    public boolean onFileTransferReady(HistoryEntryData<FileTransferInfo> fileTransfer) {
        FileTransferInfo fileTransferInfo = fileTransfer.getData();
        // Incoming transfers are usable only once complete; outgoing ones are accepted in any
        // state.
        if (fileTransferInfo.isIncoming() && !FileTransferUtils.isCompleted(fileTransferInfo)) {
            return false;
        }

        String filePath = FileStore.fullpath(fileTransferInfo.getFilePath());
        Context context = COMLibApp.getContext();
        GenericPdu pdu = MmsConverter.fileToPdu(context, filePath);
        // A null result or a notification-only PDU yields false and leaves the cache unchanged.
        if (pdu != null && !(pdu instanceof NotificationInd)) {
            // Any other PDU reaching here is cast to RetrieveConf, or otherwise to SendReq.
            MultimediaMessagePdu multimediaPdu = pdu instanceof RetrieveConf ? (RetrieveConf) pdu : (SendReq) pdu;
            MmsPartParser mmsPartParser = new MmsPartParser(multimediaPdu, fileTransferInfo.getId(), fileTransferInfo.isIncoming());
            EntryPair pair = new EntryPair(pdu, mmsPartParser);
            // Replaces any earlier pair stored under the same id.
            fileTransfers.put(fileTransferInfo.getId(), pair);
            return true;
        }
        return false;
    }

    /**
     * Returns null when no pair has been stored for the id.
     */
    public EntryPair getFileTransfer(int id) {
        return fileTransfers.get(id);
    }
}
