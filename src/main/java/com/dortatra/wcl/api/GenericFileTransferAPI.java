package com.dortatra.wcl.api;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.HashMap;

/**
 * File transfers that are not part of a chat (call composer pictures, post call voice notes...)
 * for one COMLib. Each subscribe keeps the native subscription id next to the callback, so the
 * matching unsubscribe releases exactly that id.
 */
public class GenericFileTransferAPI {
    private COMLib m_comlib;

    public interface UploadFileCallback {
        void onUploadFileCreated(int fileTransferId);
    }

    public interface StateChangedCallback {
        void onFileTransferStateChanged(FileTransferInfo info);
    }

    public interface ProgressCallback {
        void onFileTransferProgress(int id, long transferred, long total);
    }

    private final HashMap<StateChangedCallback, Long> stateChangedSubscriptions = new HashMap<>();
    private final HashMap<StateChangedCallback, Long> stateChangedByIdSubscriptions = new HashMap<>();
    private final HashMap<ProgressCallback, Long> progressSubscriptions = new HashMap<>();

    GenericFileTransferAPI(COMLib comlib) {
        m_comlib = comlib;
    }

    /**
     * Uploads a file for the peer; the callback gets the id of the new transfer. thumbnail and
     * mediaType may be null (taken from the file).
     */
    public native void uploadFile(UploadFileCallback callback, URI peer, FileStorePath file, FileStorePath thumbnail, MediaType mediaType);

    public native void accept(int fileTransferId);

    public native void reject(int fileTransferId);

    public native void terminate(int fileTransferId);

    public void subscribeStateChangedEvent(StateChangedCallback callback) {
        synchronized (stateChangedSubscriptions) {
            if (!stateChangedSubscriptions.containsKey(callback))
                stateChangedSubscriptions.put(callback, jniSubscribeStateChangedEvent(callback));
        }
    }

    public void unsubscribeStateChangedEvent(StateChangedCallback callback) {
        synchronized (stateChangedSubscriptions) {
            Long subId = stateChangedSubscriptions.remove(callback);
            if (subId != null)
                jniUnsubscribe(subId);
        }
    }

    /** Follows the state of one transfer; a callback follows one transfer at a time. */
    public void subscribeStateChangedEventById(StateChangedCallback callback, int fileTransferId) {
        synchronized (stateChangedByIdSubscriptions) {
            Long previous = stateChangedByIdSubscriptions.put(callback, jniSubscribeStateChangedEventById(callback, fileTransferId));
            if (previous != null)
                jniUnsubscribe(previous);
        }
    }

    public void unsubscribeStateChangedEventById(StateChangedCallback callback) {
        synchronized (stateChangedByIdSubscriptions) {
            Long subId = stateChangedByIdSubscriptions.remove(callback);
            if (subId != null)
                jniUnsubscribe(subId);
        }
    }

    public void subscribeProgressFilteredEvent(ProgressCallback callback, int fileTransferId) {
        synchronized (progressSubscriptions) {
            Long previous = progressSubscriptions.put(callback, jniSubscribeProgressFilteredEvent(callback, fileTransferId));
            if (previous != null)
                jniUnsubscribe(previous);
        }
    }

    public void unsubscribeProgressFilteredEvent(ProgressCallback callback) {
        synchronized (progressSubscriptions) {
            Long subId = progressSubscriptions.remove(callback);
            if (subId != null)
                jniUnsubscribe(subId);
        }
    }

    private native long jniSubscribeStateChangedEvent(StateChangedCallback callback);

    private native long jniSubscribeStateChangedEventById(StateChangedCallback callback, int fileTransferId);

    private native long jniSubscribeProgressFilteredEvent(ProgressCallback callback, int fileTransferId);

    private native void jniUnsubscribe(long subscriptionId);
}
