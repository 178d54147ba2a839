package com.dortatra.wcl;

import android.os.Handler;

import com.dortatra.wcl.api.FileTransferAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in, under Robolectric, for the native engine's file transfers of an account: a file sent
 * is kept in the core's history (ShadowHistoryAPI) as an outgoing file transfer entry of the chat
 * it goes to, and reported on the engine's looper like a sent message: its id to the send's
 * callback, the transfer to the subscribers to added transfers, all or those of its peer. The file
 * server that takes the file is not rebuilt: a file that is there goes whole at once (the state
 * subscribers are told it is transferred), one that is not fails.
 */
@Implements(FileTransferAPI.class)
public class ShadowFileTransferAPI {
    @RealObject private FileTransferAPI fileTransfer;
    /** Subscription id to its callback and the peer it filters on (null: every transfer). */
    private final Map<Long, FileTransferAPI.EventFileTransferAddedCallback> added = new LinkedHashMap<>();
    private final Map<Long, FileTransferAPI.EventFileTransferStateChangedCallback> stateChanged = new LinkedHashMap<>();
    private final Map<Long, URI> filters = new LinkedHashMap<>();
    private long lastSubscription;

    @Implementation
    protected void startFileTransfer(FileTransferAPI.SendFileTransferCallback callback, URI peer, FileData fileData) {
        ShadowHistoryAPI history = ShadowHistoryAPI.of(ReflectionHelpers.getField(fileTransfer, "m_comlib"));
        FileTransferInfo info = ShadowFileTransferInfo.outgoing(history.nextEntryId(), peer, fileData);
        history.add(new HistoryEntryData<>(peer, new HistoryID(HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER, info.getId()),
                GroupChatUtils.isGroupChatURI(peer), String.valueOf(info.getId()), info.getTimestamp(), info));
        Handler engine = new Handler(COMLibApp.getLooper());
        if (callback != null) {
            engine.post(() -> callback.onSendFileTransfer(peer, info.getId()));
        }
        for (FileTransferAPI.EventFileTransferAddedCallback subscriber : subscribersOf(added, peer).values()) {
            engine.post(() -> subscriber.onEventFileTransferAdded(info));
        }
        engine.post(() -> {
            ((ShadowFileTransferInfo) Shadow.extract(info)).setState(FileStore.exists(fileData.getFilePath())
                    ? FileTransferInfo.State.FT_STATE_TRANSFERRED : FileTransferInfo.State.FT_STATE_FAILED);
            for (FileTransferAPI.EventFileTransferStateChangedCallback subscriber : subscribersOf(stateChanged, peer).values()) {
                subscriber.onEventFileTransferStateChanged(info);
            }
        });
    }

    @Implementation
    protected EventSubscription subscribeFileTransferAddedEvent(FileTransferAPI.EventFileTransferAddedCallback callback) {
        return subscribe(added, callback, null);
    }

    @Implementation
    protected EventSubscription subscribeFilteredFileTransferAddedEvent(FileTransferAPI.EventFileTransferAddedCallback callback, URI peer) {
        return subscribe(added, callback, peer);
    }

    @Implementation
    protected EventSubscription subscribeFileTransferStateChangedEvent(FileTransferAPI.EventFileTransferStateChangedCallback callback) {
        return subscribe(stateChanged, callback, null);
    }

    @Implementation
    protected EventSubscription subscribeFilteredFileTransferStateChangedEvent(FileTransferAPI.EventFileTransferStateChangedCallback callback, URI peer) {
        return subscribe(stateChanged, callback, peer);
    }

    @Implementation
    protected synchronized void unsubscribe(EventSubscription subscription) {
        if (subscription != null) {
            added.remove(subscription.getNativeRef());
            stateChanged.remove(subscription.getNativeRef());
            filters.remove(subscription.getNativeRef());
        }
    }

    private synchronized <T> EventSubscription subscribe(Map<Long, T> subscribers, T callback, URI peer) {
        subscribers.put(++lastSubscription, callback);
        filters.put(lastSubscription, peer);
        return new EventSubscription(lastSubscription);
    }

    private synchronized <T> Map<Long, T> subscribersOf(Map<Long, T> subscribers, URI peer) {
        Map<Long, T> told = new LinkedHashMap<>();
        for (Map.Entry<Long, T> subscriber : subscribers.entrySet()) {
            URI filter = filters.get(subscriber.getKey());
            if (filter == null || filter.equals(peer)) {
                told.put(subscriber.getKey(), subscriber.getValue());
            }
        }
        return told;
    }
}
