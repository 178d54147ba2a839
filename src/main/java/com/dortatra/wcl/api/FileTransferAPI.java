/*
 * Java face of the native file transfer operations of one COMLib. Each action is a native method
 * keyed by the transfer's int id. Results and engine events come back through the nested callback
 * interfaces. Every subscribe returns an EventSubscription that stays active until it is passed to
 * unsubscribe. The filtered variants narrow events to one peer URI, or, for progress, to one
 * transfer id.
 */
package com.dortatra.wcl.api;

import android.util.Pair;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileData;
import com.dortatra.wcl.FileTransferDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

/**
 * File transfers of one COMLib: start, accept, reject, resume and follow them.
 */
public class FileTransferAPI {
    /**
     * Set once by the constructor and not read by any Java code in this class.
     */
    private COMLib m_comlib;

    public interface SendFileTransferCallback {
        void onSendFileTransfer(URI peer, int fileTransferId);
    }

    public interface FileTransferInfoCallback {
        void onFileTransferInfo(FileTransferInfo fileTransferInfo);
    }

    public interface EventFileTransferIncomingCallback {
        void onEventIncomingFileTransfer(FileTransferInfo fileTransferInfo, int errorCode);
    }

    public interface EventFileTransferProgressCallback {
        /**
         * Reports transferredBytes out of totalBytes for the step given, which is upload, download
         * or thumbnail.
         */
        void onEventFileTransferProgress(int id, long transferredBytes, long totalBytes,
                                         FileTransferDefinitions.FileTransferProgressStep step, Pair<Long, Long> speed);
    }

    public interface EventFileTransferAddedCallback {
        void onEventFileTransferAdded(FileTransferInfo fileTransferInfo);
    }

    public interface EventFileTransferStateChangedCallback {
        void onEventFileTransferStateChanged(FileTransferInfo fileTransferInfo);
    }

    /**
     * Package-private, so only code in com.dortatra.wcl.api, such as COMLib, can create one.
     */
    FileTransferAPI(COMLib comlib) {
        m_comlib = comlib;
    }

    /** Sends a file; the callback (may be null) gets the new transfer's id. */
    public native void startFileTransfer(SendFileTransferCallback callback, URI peer, FileData fileData);

    public native void acceptFileTransfer(int fileTransferId, FileStorePath toPath);

    public native void rejectFileTransfer(int fileTransferId);

    public native void terminateFileTransfer(int fileTransferId);

    public native void resumeFileTransfer(int fileTransferId);

    public native void getFileTransferInfo(FileTransferInfoCallback callback, int fileTransferId);

    public native void setFileTransferDisplayed(int fileTransferId);

    /**
     * Keep the returned subscriptions and release them with unsubscribe.
     */
    public native EventSubscription subscribeIncomingFileTransferEvent(EventFileTransferIncomingCallback callback);

    public native EventSubscription subscribeFilteredIncomingFileTransferEvent(EventFileTransferIncomingCallback callback, URI peer);

    public native EventSubscription subscribeFileTransferAddedEvent(EventFileTransferAddedCallback callback);

    public native EventSubscription subscribeFilteredFileTransferAddedEvent(EventFileTransferAddedCallback callback, URI peer);

    public native EventSubscription subscribeFileTransferStateChangedEvent(EventFileTransferStateChangedCallback callback);

    public native EventSubscription subscribeFilteredFileTransferStateChangedEvent(EventFileTransferStateChangedCallback callback, URI peer);

    /**
     * Progress is offered only filtered by transfer id; the other events also have an unfiltered
     * subscribe.
     */
    public native EventSubscription subscribeFilteredFileTransferProgressEvent(EventFileTransferProgressCallback callback, int fileTransferId);

    /**
     * Takes a subscription returned by one of the subscribe methods above;
     * EventSubscription.isValid is false only when its native handle is 0.
     */
    public native void unsubscribe(EventSubscription subscription);
}
