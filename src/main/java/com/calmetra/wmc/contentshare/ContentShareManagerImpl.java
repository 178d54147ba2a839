/*
 * Keeps an in-memory list of the image and video shares reported by the stack, plus the latest
 * progress of each image share, and relays stack events to UI listeners registered per peer URI.
 * The constructor subscribes this instance to image-share, video-share, call-state and
 * call-type-change events on the ready stack account. Each event callback updates the list, shows
 * or dismisses an incoming-share notification, and then informs the peer's state or range
 * listeners. Accept, reject and terminate go to the stack by the share's getCount() id.
 * Terminating with a completion attaches one listener per share. When a call disconnects, or a
 * call-type change on a video call ends with a success reason, every share with that peer is
 * terminated.
 */
package com.calmetra.wmc.contentshare;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.VideoShare;
import com.dortatra.wcl.api.CallAPI;
import com.dortatra.wcl.api.ImageShareAPI;
import com.dortatra.wcl.api.VideoShareAPI;
import com.dortatra.wcl.jni.LocalStringRef;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.calls.CallHandlerHolder;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.contentshare.ContentShareManager.Completion;
import com.calmetra.wmc.contentshare.ContentShareManager.Range;
import com.calmetra.wmc.contentshare.ContentShareManager.ShareEventListener;
import com.calmetra.wmc.contentshare.ContentShareManager.ShareRangeListener;
import com.calmetra.wmc.contentshare.ContentShareManager.ShareStateListener;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.UriUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.CsCallsApi;
import unnamed.CallInfo;
import unnamed.CallUtils;
import unnamed.ImageShareItem;
import unnamed.ShareItem;
import unnamed.TaskExecutors;
import unnamed.UiLog;
import unnamed.VideoShareItem;

/**
 * Content share manager.
 * <p>
 * Controls and tracks the state of image shares and video shares.
 */
public class ContentShareManagerImpl implements ContentShareManagerApi,
    ImageShareAPI.EventImageShareStateChangedCallback,
    ImageShareAPI.EventImageShareProgressCallback,
    VideoShareAPI.EventVideoShareStateChangedCallback,
    CallAPI.CallStateEventCallback,
    CallAPI.ModifyCallTypeStateEventCallback {

    private static final String LOG_TAG = "ContentShareManager";

    /**
     * Holds each tracked share once. Because ContentShareList replaces an equal item in place, a
     * later event for the same share overwrites the stored item instead of adding a second one.
     */
    private ContentShareList contentShares = new ContentShareList();
    /**
     * Latest progress per image share, keyed by the share item. Each progress event writes an
     * entry, and the entry is removed when the share is transferred, ends, or is terminated
     * locally.
     */
    private Map<ImageShareItem, ContentShareManager.Range> imageShareProgress = new ConcurrentHashMap<>();

    /**
     * Listeners per peer URI, found by map key equality. Each list is copy-on-write, so a listener
     * can unsubscribe while a callback loop is iterating without breaking that loop.
     */
    Map<URI, List<ContentShareManager.ShareStateListener>> stateListeners = new ConcurrentHashMap<>();
    private Map<URI, List<ContentShareManager.ShareRangeListener>> progressListeners = new ConcurrentHashMap<>();
    /**
     * Holds only the subscription made by the latest terminateContentShare call that had a
     * listener for a video share; each such call replaces it.
     */
    EventSubscription videoShareStateSubscription;

    /**
     * Stack subscriptions are made only here, so a manager built while no ready stack account
     * exists receives no stack events.
     */
    public ContentShareManagerImpl() {
        Account stackAccount = getAccount();
        if (stackAccount != null) {
            stackAccount.getVideoShareApi().subscribeEventVideoShareStateChanged(this);
            stackAccount.getImageShareApi().subscribeImageShareStateChangedEvent(this);
            stackAccount.getImageShareApi().subscribeImageShareProgressEvent(this);
            stackAccount.getCallApi().subscribeCallStateEvent(this);
            stackAccount.getCallApi().subscribeModifyCallTypeStateEvent(this);
        }
    }

    @Override
    public boolean terminateContentShares(ContentShareFilter filter) {
        return terminateContentShares(filter, null);
    }

    @Override
    public void terminateContentShare(ShareItem<?> contentShare) {
        terminateContentShare(contentShare, null);
    }

    @Override
    public void startVideoShare(URI peer) {
        UiLog.debug(LOG_TAG, "startVideoShare | peer=" + peer);
        // Without a camera nothing is sent to the stack and no listener is told.
        if (!CallUtils.DeviceCamera.hasCamera()) {
            UiLog.errorMessage(LOG_TAG, "startVideoShare | Device doesn't have any camera available");
            return;
        }

        Account stackAccount = getAccount();
        if (stackAccount != null) {
            // The new share is not added to the tracked list here; it only appears once
            // onVideoShareStateChanged reports it.
            stackAccount.getVideoShareApi().startVideoShare(new IgnoringVideoShareActionCallback(this), peer);
        }
    }

    @Override
    public void subscribeContentShareStateChangedEvents(URI peer, ShareStateListener listener) {
        UiLog.debug(LOG_TAG, "subscribeContentShareStateChangedEvents | peer=" + peer + " | listener=" + listener);
        // A null peer is rejected because listeners are stored under their peer as the map key.
        if (peer == null) {
            UiLog.debug(LOG_TAG, "subscribeContentShareStateChangedEvents | Invalid peer");
            return;
        }

        // A listener may be registered under several peers, but only once per peer. A second
        // subscription with the same listener and peer is logged and ignored.
        List<ShareStateListener> listeners = stateListeners.get(peer);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        } else if (listeners.contains(listener)) {
            UiLog.errorMessage(LOG_TAG, "subscribeContentShareStateChangedEvents | Discarded a duplicate subscriber");
            return;
        }

        listeners.add(listener);
        // The put is what stores a newly created list; for an existing list it stores the same
        // list again.
        stateListeners.put(peer, listeners);
    }

    @Override
    public void unsubscribeContentShareStateChangedEvents(ShareStateListener listener) {
        UiLog.debug(LOG_TAG, "unsubscribeContentShareStateChangedEvents | listener=" + listener);
        // Since no peer is given, the listener is removed from every peer it was subscribed under.
        for (List<ShareStateListener> listeners : stateListeners.values()) {
            listeners.remove(listener);
        }

        // Drops peers left with no listeners, so later lookups return null and the event callbacks
        // skip notifying them. The ConcurrentHashMap key-set iterator allows removal during
        // iteration.
        Iterator<URI> iterator = stateListeners.keySet().iterator();
        while (iterator.hasNext()) {
            URI peer = iterator.next();
            List<ShareStateListener> listeners = stateListeners.get(peer);
            if (listeners != null && listeners.isEmpty()) {
                iterator.remove();
            }
        }
    }

    @Override
    public void subscribeImageShareProgressUpdatedEvents(URI peer, ShareRangeListener listener) {
        UiLog.debug(LOG_TAG, "subscribeImageShareProgressUpdatedEvents | listener=" + listener);
        if (peer == null) {
            UiLog.debug(LOG_TAG, "subscribeContentShareStateChangedEvents | Invalid peer");
            return;
        }

        // Same one-per-peer rule as for state listeners. Here the empty list is created and stored
        // first, and the listener is then appended to the stored list.
        if (!progressListeners.containsKey(peer)) {
            progressListeners.put(peer, new CopyOnWriteArrayList<ShareRangeListener>());
        } else if (progressListeners.get(peer).contains(listener)) {
            UiLog.errorMessage(LOG_TAG, "subscribeImageShareProgressUpdatedEvents | Discarded a duplicate subscriber");
            return;
        }

        progressListeners.get(peer).add(listener);
    }

    @Override
    public void unsubscribeImageShareProgressUpdatedEvents(ShareRangeListener listener) {
        UiLog.debug(LOG_TAG, "unsubscribeImageShareProgressUpdatedEvents | listener=" + listener);
        // Mirrors state-listener removal: the listener is removed from all peers, then peers with
        // empty lists are dropped.
        for (List<ShareRangeListener> listeners : progressListeners.values()) {
            listeners.remove(listener);
        }

        Iterator<URI> iterator = progressListeners.keySet().iterator();
        while (iterator.hasNext()) {
            URI peer = iterator.next();
            List<ShareRangeListener> listeners = progressListeners.get(peer);
            if (listeners != null && listeners.isEmpty()) {
                iterator.remove();
            }
        }
    }

    @Override
    public List<ShareItem<?>> getContentShares(ContentShareFilter filter) {
        UiLog.debug(LOG_TAG, "getContentShares | filter=" + filter);
        // A null filter returns a copy of every tracked share, so callers can change the result
        // without touching the tracked list.
        if (filter == null) {
            return new ArrayList<>(contentShares);
        }

        // This local list shadows the field; the loop reads the field through this and fills the
        // local list.
        List<ShareItem<?>> contentShares = new ArrayList<>();
        for (ShareItem<?> contentShare : this.contentShares) {
            // 0 ignores the pending state, 1 keeps only pending shares, anything else only non-pending ones
            if (filter.getIncoming() != 0) {
                boolean expectedPending = filter.getIncoming() == 1;
                boolean isPending = contentShare.isPending();
                if (expectedPending != isPending) {
                    continue;
                }
            }
            // Each check below applies only when its filter field is set, and a share must pass
            // every check that applies to be kept.
            if (filter.getType() != null && filter.getType() != contentShare.getShareType()) {
                continue;
            }
            // Peers are compared with UriUtils.isEqualUri rather than plain equals.
            if (filter.getPeer() != null && !UriUtils.isEqualUri(contentShare.getUri(), filter.getPeer())) {
                continue;
            }
            // Ids are matched against getCount(), the same number sent to the stack. For example,
            // with ids {7} and idsToExclude {7}, share 7 passes this check but is dropped by the
            // next, so exclusion wins.
            if (!filter.getIds().isEmpty() && !filter.getIds().contains(contentShare.getCount())) {
                continue;
            }
            if (!filter.getIdsToExclude().isEmpty() && filter.getIdsToExclude().contains(contentShare.getCount())) {
                continue;
            }

            contentShares.add(contentShare);
        }

        return contentShares;
    }

    @Override
    public boolean terminateContentShares(ContentShareFilter filter, Completion completion) {
        UiLog.debug(LOG_TAG, "terminateContentShares | filter=" + filter + " | callback=" + completion);
        // Works on a snapshot, so shares removed from tracking during termination do not disturb
        // the loop below.
        List<ShareItem<?>> contentShares = getContentShares(filter);

        UiLog.debug(LOG_TAG, "terminateContentShares | Number of content shares found: " + contentShares.size());

        if (contentShares.isEmpty()) {
            // false means nothing matched. true only means termination was started for at least
            // one share, not that any has ended.
            return false;
        }

        // Every listener made in this call shares this list and the same completion. Each is added
        // to the list before its share is terminated, so the list already holds it when that
        // termination starts.
        List<ShareEventListener> pendingListeners = new CopyOnWriteArrayList<>();
        for (ShareItem<?> contentShare : contentShares) {
            if (completion == null) {
                // Without a completion each share is ended with no listener, so no extra stack
                // subscriptions are made.
                terminateContentShare(contentShare);
            } else {
                PendingCompletionListener listener =
                    new PendingCompletionListener(this, pendingListeners, completion);
                pendingListeners.add(listener);

                terminateContentShare(contentShare, listener);
            }
        }

        return true;
    }

    /**
     * contentShare must not be null, because its type is read first. When no ready stack account
     * exists, nothing is sent to the stack and no listener is attached. In that case a given
     * listener is not called for video shares, or for image shares outside the three states
     * handled locally below.
     */
    public void terminateContentShare(ShareItem<?> contentShare, ShareEventListener listener) {
        UiLog.debug(LOG_TAG, "terminateContentShare | contentShare=" + contentShare);
        Account stackAccount = getAccount();
        switch (contentShare.getShareType()) {
            case VIDEO_SHARE:
                // The listener is subscribed before the terminate request, so it is already
                // registered when the stack reports the change.
                if (listener != null && stackAccount != null) {
                    videoShareStateSubscription = stackAccount.getVideoShareApi().subscribeEventVideoShareStateChanged(
                        new VideoShareStateListener(this, contentShare, stackAccount, listener));
                }
                if (stackAccount != null) {
                    stackAccount.getVideoShareApi().terminateVideoShare(contentShare.getCount());
                }
                break;
            case IMAGE_SHARE:
                ImageShareItem imageShare = (ImageShareItem) contentShare;
                switch (imageShare.getFileTransferInfo().getState()) {
                    // In these three states the share is dropped from tracking at once without a
                    // stack terminate request. The completion task then runs through TaskExecutors
                    // with the given listener, which may be null.
                    case FT_STATE_TRANSFERRED:
                    case FT_STATE_SENDING:
                    case FT_STATE_POST_PROCESSING:
                        contentShares.remove(imageShare);
                        imageShareProgress.remove(imageShare);
                        TaskExecutors.launchSafely(new ShareCompletionTask(this, listener, imageShare));
                        break;
                    default:
                        // Any other image state is ended through the stack, and the item stays
                        // tracked until a state event removes it.
                        if (listener != null && stackAccount != null) {
                            stackAccount.getImageShareApi().subscribeImageShareStateChangedEvent(new ImageShareStateListener(this, contentShare, stackAccount, listener, imageShare));
                        }
                        if (stackAccount != null) {
                            stackAccount.getImageShareApi().terminateImageShare(contentShare.getCount());
                        }
                        break;
                }
                break;
            default:
                // Only video and image shares are handled; any other type is logged and ignored.
                UiLog.errorMessage(LOG_TAG, "terminateContentShare | Unexpected type. | type=" + contentShare.getShareType());
                return;
        }
    }

    @Override
    public void acceptContentShare(ShareItem<?> contentShare) {
        UiLog.debug(LOG_TAG, "acceptContentShare | contentShare=" + contentShare);
        // Without a ready account the request is dropped, leaving only the entry log.
        Account stackAccount = getAccount();
        if (stackAccount == null) {
            return;
        }

        // For both share types the share's getCount() is used as the stack id.
        switch (contentShare.getShareType()) {
            case VIDEO_SHARE:
                stackAccount.getVideoShareApi().acceptVideoShare(contentShare.getCount());
                break;
            case IMAGE_SHARE:
                stackAccount.getImageShareApi().acceptImageShare(contentShare.getCount());
                break;
            default:
                UiLog.errorMessage(LOG_TAG, "acceptContentShare | Unexpected type. | type=" + contentShare.getShareType());
                return;
        }
    }

    @Override
    public void rejectContentShare(ShareItem<?> contentShare) {
        UiLog.debug(LOG_TAG, "rejectContentShare | rejectImageShare. | contentShare=" + contentShare);
        Account stackAccount = getAccount();
        if (stackAccount == null) {
            return;
        }

        // Same dispatch as acceptContentShare. The share stays tracked until the stack reports a
        // new state.
        switch (contentShare.getShareType()) {
            case VIDEO_SHARE:
                stackAccount.getVideoShareApi().rejectVideoShare(contentShare.getCount());
                break;
            case IMAGE_SHARE:
                stackAccount.getImageShareApi().rejectImageShare(contentShare.getCount());
                break;
            default:
                UiLog.errorMessage(LOG_TAG, "rejectContentShare | Unexpected type. | type=" + contentShare.getShareType());
                return;
        }
    }

    @Override
    public Range getImageShareProgress(int id) {
        UiLog.debug(LOG_TAG, "getImageShareProgress | id=" + id);
        // The share is looked up by id and image type first, so an id that belongs only to a video
        // share gives null.
        ContentShareFilter filter = new ContentShareFilter();
        filter.addId(id);
        filter.setType(ShareItem.ShareType.IMAGE_SHARE);

        List<ShareItem<?>> contentShares = getContentShares(filter);
        if (contentShares.isEmpty()) {
            UiLog.errorMessage(LOG_TAG, "getImageShareProgress | Invalid image share ID");
            return null;
        }

        // Also null when the share is tracked but no progress event has arrived for it yet.
        return imageShareProgress.get(contentShares.get(0));
    }

    @Override
    public void onCallStateEvent(Call call) {
        UiLog.debug(LOG_TAG, "onCallStateEvent | call=" + DebugStrings.callToString(call));
        switch (call.getState()) {
            // When a call disconnects, every share with that call's peer is terminated without a
            // completion; other call states are ignored.
            case STATE_DISCONNECTED:
                ContentShareFilter filter = new ContentShareFilter();
                filter.setPeer(call.getPeer());
                terminateContentShares(filter);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventImageShareProgress(int imageShareId, long total, long transferred) {
        UiLog.debug(LOG_TAG, "onEventImageShareProgress | id=" + imageShareId + " | transferred=" +
            transferred + " | total=" + total);
        // Progress for an untracked id is logged and discarded, so progress only counts once a
        // state event has added the share.
        ContentShareFilter filter = new ContentShareFilter();
        filter.addId(imageShareId);
        filter.setType(ShareItem.ShareType.IMAGE_SHARE);
        List<ShareItem<?>> contentShares = getContentShares(filter);

        if (contentShares.isEmpty()) {
            UiLog.errorMessage(LOG_TAG, "onEventImageShareProgress | Invalid image share");
            return;
        }

        ImageShareItem imageShare = (ImageShareItem) contentShares.get(0);
        // Stored as (transferred, total). For example, 512 of 2048 bytes gives Range(512, 2048).
        Range range = new Range(transferred, total);
        // Overwrites the previous value, so only the latest progress is kept.
        imageShareProgress.put(imageShare, range);

        // Only range listeners registered under a URI equal to the share's getUri() are called,
        // and they run inside this method on the event's thread.
        List<ShareRangeListener> listeners = progressListeners.get(imageShare.getUri());
        if (listeners != null) {
            for (ShareRangeListener listener : listeners) {
                listener.onShareRange(imageShare, range);
            }
        }
    }

    @Override
    public void onEventImageShareStateChanged(FileTransferInfo fileTransferInfo) {
        UiLog.debug(LOG_TAG, "onEventImageShareStateChanged | fileTransferInfo=" + DebugStrings.fileTransferInfoToString(fileTransferInfo));
        // A fresh item is built from each event. Through ContentShareList.add it replaces the
        // stored equal item, so the list holds the latest reported info.
        ImageShareItem imageShare = new ImageShareItem(fileTransferInfo);
        if (contentShares.contains(imageShare)) {
            int index = contentShares.indexOf(imageShare);
            ImageShareItem contentShare = (ImageShareItem) contentShares.get(index);
            // Repeated events in an unchanged state end here, so listeners are not called twice
            // for the same state.
            if (contentShare.getFileTransferInfo().getState() == imageShare.getFileTransferInfo().getState()) {
                UiLog.errorMessage(LOG_TAG, "onEventImageShareStateChanged | Dropping duplicate image share state. | " +
                        "state=" + imageShare.getFileTransferInfo().getState());
                return;
            }
        }

        switch (imageShare.getFileTransferInfo().getState()) {
            // A finished transfer stays in the list but loses its progress entry, so
            // getImageShareProgress returns null for it afterwards.
            case FT_STATE_TRANSFERRED:
                contentShares.add(imageShare);
                imageShareProgress.remove(imageShare);

                ContentShareNotifications.dismissNotification(imageShare.getUri());
                break;
            case FT_STATE_POST_PROCESSING:
            case FT_STATE_TRANSFERRING:
            case FT_STATE_CONNECTING:
            case FT_STATE_TRANSFER_QUEUE:
            case FT_STATE_SENDING:
                contentShares.add(imageShare);
                ContentShareNotifications.dismissNotification(imageShare.getUri());
                break;
            case FT_STATE_IDLE:
            case FT_STATE_PRE_PROCESSING:
                contentShares.add(imageShare);
                ContentShareNotifications.dismissNotification(imageShare.getUri());
                break;
            // Only a share awaiting acceptance raises a notification; the other handled states
            // dismiss the notification for the share's URI.
            case FT_STATE_PENDING_ACCEPT:
                contentShares.add(imageShare);
                ContentShareNotifications.createImageShareNotification(imageShare);
                break;
            case FT_STATE_PENDING_RESUME:
            // These states end tracking: the item and its progress entry are removed, matched by
            // equality with the fresh item.
            case FT_STATE_FAILED:
            case FT_STATE_CANCELLED_REMOTELY:
            case FT_STATE_CANCELLED_LOCALLY:
            case FT_STATE_EXPIRED:
                contentShares.remove(imageShare);
                imageShareProgress.remove(imageShare);

                ContentShareNotifications.dismissNotification(imageShare.getUri());
                break;
            default:
                // An unknown state dismisses the notification but returns before the list or any
                // listener is touched.
                UiLog.errorMessage(LOG_TAG, "onEventImageShareStateChanged | Unexpected state. | " +
                    " state=" + imageShare.getFileTransferInfo().getState());
                ContentShareNotifications.dismissNotification(imageShare.getUri());
                return;
        }

        // Listeners receive the fresh item built from this event.
        List<ShareStateListener> listeners = stateListeners.get(imageShare.getUri());
        if (listeners != null) {
            for (ShareStateListener listener : listeners) {
                listener.onShareEvent(imageShare);
            }
        }
    }

    @Override
    public void onModifyCallTypeStateEvent(Call call, CallDefinitions.CallType callType,
            CallDefinitions.ModifyCallTypeState state, CallDefinitions.ModifyCallTypeStateReason reason,
            boolean isRemote) {
        UiLog.debug(LOG_TAG, "onModifyCallTypeStateEvent | call=" + DebugStrings.callToString(call) + " | callType=" + callType + " | state=" + state + " | reason=" + reason);
        // Acts only when the modification reached the null state with a terminated-success reason
        // and CallUtils counts the call type as video. All shares with the call's peer are then
        // terminated.
        if (state == CallDefinitions.ModifyCallTypeState.MODIFY_CALLTYPE_STATE_NULL &&
                reason == CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_TERMINATED_SUCCESS) {
            if (CallUtils.isVideoCallType(callType)) {
                ContentShareFilter filter = new ContentShareFilter();
                filter.setPeer(call.getPeer());
                terminateContentShares(filter);
            }
        }
    }

    @Override
    public void onVideoShareStateChanged(VideoShare videoShareData, LocalStringRef localStringRef) {
        UiLog.debug(LOG_TAG, "onVideoShareStateChanged | videoShareData=" + DebugStrings.videoShareToString(videoShareData));
        VideoShareItem videoShare = new VideoShareItem(videoShareData);
        // Same duplicate check as for image shares: a tracked equal share already in this state
        // stops handling here.
        if (contentShares.contains(videoShare)) {
            int index = contentShares.indexOf(videoShare);
            VideoShareItem contentShare = (VideoShareItem) contentShares.get(index);
            if (contentShare.getVideoShare().getState() == videoShare.getVideoShare().getState()) {
                UiLog.errorMessage(LOG_TAG, "onVideoShareStateChanged | Dropping duplicate video share state. | " +
                    "state=" + videoShare.getVideoShare().getState());
                return;
            }
        }

        switch (videoShare.getVideoShare().getState()) {
            case STATE_NULL:
            case STATE_UNKNOWN:
                contentShares.remove(videoShare);

                // A pending share only has a notification to clear. Otherwise the CallsManager
                // call stored under the share URI has its video-share flag cleared. When there is
                // no such call, the handler's current call is updated instead, and if neither
                // exists nothing is updated.
                if (videoShare.isPending()) {
                    ContentShareNotifications.dismissNotification(videoShare.getUri());
                } else {
                    CallInfo call = CallsManager.getInstance().getCalls().get(videoShare.getUri());
                    if (call == null) {
                        CsCallsApi handler = CallHandlerHolder.getInstance();
                        call = handler.getCurrentCall();
                        if (call != null) {
                            call.setVideoShareActive(false);
                            handler.notifyCallUpdated(1);
                        }
                    } else {
                        call.setVideoShareActive(false);
                        CallsManager.getInstance().notifyCallUpdated(1);
                    }
                }
                break;
            case STATE_CALLING:
                // Calling and connecting only record the share; no notification or call flag
                // changes.
                contentShares.add(videoShare);
                break;
            case STATE_CONNECTING:
                contentShares.add(videoShare);
                break;
            case STATE_RINGING:
                contentShares.add(videoShare);

                if (videoShare.isPending()) {
                    // A pending share on a device without a camera is rejected at once. It stays
                    // in the list, and no listener is told of this state.
                    if (!CallUtils.DeviceCamera.hasCamera()) {
                        UiLog.debug(LOG_TAG, "onVideoShareStateChanged | Device doesn't have any camera available");
                        rejectContentShare(videoShare);
                        return;
                    }

                    // The notification is raised only for pending shares.
                    ContentShareNotifications.createVideoShareNotification(videoShare);
                }
                break;
            case STATE_CONNECTED:
                contentShares.add(videoShare);

                if (videoShare.isPending()) {
                    ContentShareNotifications.dismissNotification(videoShare.getUri());
                } else {
                    CallInfo call = CallsManager.getInstance().getCalls().get(videoShare.getUri());
                    if (call == null) {
                        CsCallsApi handler = CallHandlerHolder.getInstance();
                        call = handler.getCurrentCall();
                        // The flag is set and an update sent only when the flag is not already
                        // active, so an update goes out only on an actual change.
                        if (call != null && !call.isVideoShareActive()) {
                            call.setVideoShareActive(true);
                            handler.notifyCallUpdated(1);
                        }
                    } else {
                        if (!call.isVideoShareActive()) {
                            call.setVideoShareActive(true);
                            CallsManager.getInstance().notifyCallUpdated(1);
                        }
                    }
                }
                break;
            case STATE_DISCONNECTED:
                // Handled like STATE_NULL: the share is removed, and then either the notification
                // is dismissed or the call's video-share flag is cleared.
                contentShares.remove(videoShare);

                if (videoShare.isPending()) {
                    ContentShareNotifications.dismissNotification(videoShare.getUri());
                } else {
                    CallInfo info = CallsManager.getInstance().getCalls().get(videoShare.getUri());
                    if (info == null) {
                        CsCallsApi aHolder = CallHandlerHolder.getInstance();
                        info = aHolder.getCurrentCall();
                        if (info != null) {
                            info.setVideoShareActive(false);
                            aHolder.notifyCallUpdated(1);
                        }
                    } else {
                        info.setVideoShareActive(false);
                        CallsManager.getInstance().notifyCallUpdated(1);
                    }
                }
                break;
            default:
                // Unknown states leave the list unchanged and notify no listener.
                UiLog.errorMessage(LOG_TAG, "onVideoShareStateChanged | Unexpected state. | " +
                    "state=" + videoShare.getVideoShare().getState());
                ContentShareNotifications.dismissNotification(videoShare.getUri());
                return;
        }

        // Reached for every handled state except the camera-less rejection above.
        List<ShareStateListener> listeners = stateListeners.get(videoShare.getUri());
        if (listeners != null) {
            for (ShareStateListener listener : listeners) {
                listener.onShareEvent(videoShare);
            }
        }
    }

    /**
     * Retrieves a reference to the stack account instance.
     *
     * @return instance compatible with the stack API, or {@code null} if it is missing or not ready
     */
    private Account getAccount() {
        // Used by the constructor and every stack action, so none of them reaches the stack while
        // the account is not ready.
        Account account = AccountManager.getInstance().getStackAccount();
        if (account == null || !account.isReady()) {
            return null;
        }
        return account;
    }

    /**
     * List that replaces an equal item in place and adds new items at the front.
     */
    private static class ContentShareList extends CopyOnWriteArrayList<ShareItem<?>> {

        private static final long serialVersionUID = -7917838845954930231L;

        @Override
        public synchronized boolean add(ShareItem<?> object) {
            if (contains(object)) {
                int location = indexOf(object);
                remove(location);
                super.add(location, object);
            } else {
                super.add(0, object);
            }
            return true;
        }
    }
}
