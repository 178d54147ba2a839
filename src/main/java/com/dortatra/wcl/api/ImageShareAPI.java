/*
 * Gives Java access to image shares during a call: native methods accept, reject, terminate or
 * mark as displayed one share by its id, and callbacks for state changes and transfer progress are
 * registered with native code. Each registered callback is mapped to the id its native subscribe
 * call returned. Unsubscribing removes that entry and hands the id to jniUnsubscribe, which both
 * event kinds use. Each map is changed only while holding its own lock.
 */
package com.dortatra.wcl.api;

import com.dortatra.wcl.FileTransferInfo;

import java.util.HashMap;

/**
 * Images shared during a call, for one COMLib.
 */
public class ImageShareAPI {
    private COMLib m_comlib;

    public interface EventImageShareStateChangedCallback {
        void onEventImageShareStateChanged(FileTransferInfo fileTransferInfo);
    }

    public interface EventImageShareProgressCallback {
        void onEventImageShareProgress(int imageShareId, long total, long transferred);
    }

    /**
     * Keys use the callback's equals, so unsubscribe needs the same instance that subscribed; two
     * lambdas with equal code are different keys.
     */
    private final HashMap<EventImageShareStateChangedCallback, Long> stateChangedSubscriptions = new HashMap<>();
    private final HashMap<EventImageShareProgressCallback, Long> progressSubscriptions = new HashMap<>();

    ImageShareAPI(COMLib comlib) {
        m_comlib = comlib;
    }

    public native void acceptImageShare(int imageShareId);

    public native void rejectImageShare(int imageShareId);

    public native void terminateImageShare(int imageShareId);

    public native void setImageShareDisplayed(int imageShareId);

    public void subscribeImageShareStateChangedEvent(EventImageShareStateChangedCallback callback) {
        synchronized (stateChangedSubscriptions) {
            // Subscribing a callback twice keeps the first native subscription and makes no second
            // one.
            if (!stateChangedSubscriptions.containsKey(callback))
                stateChangedSubscriptions.put(callback, jniSubscribeImageShareStateChangedEvent(callback));
        }
    }

    public void unsubscribeImageShareStateChangedEvent(EventImageShareStateChangedCallback callback) {
        synchronized (stateChangedSubscriptions) {
            // Null when the callback was never subscribed or is already removed; then native code
            // is not called.
            Long subId = stateChangedSubscriptions.remove(callback);
            if (subId != null)
                jniUnsubscribe(subId);
        }
    }

    public void subscribeImageShareProgressEvent(EventImageShareProgressCallback callback) {
        synchronized (progressSubscriptions) {
            if (!progressSubscriptions.containsKey(callback))
                progressSubscriptions.put(callback, jniSubscribeImageShareProgressEvent(callback));
        }
    }

    public void unsubscribeImageShareProgressEvent(EventImageShareProgressCallback callback) {
        synchronized (progressSubscriptions) {
            Long subId = progressSubscriptions.remove(callback);
            if (subId != null)
                jniUnsubscribe(subId);
        }
    }

    private native long jniSubscribeImageShareStateChangedEvent(EventImageShareStateChangedCallback callback);

    private native long jniSubscribeImageShareProgressEvent(EventImageShareProgressCallback callback);

    private native void jniUnsubscribe(long subscriptionId);
}
