/*
 * Controls video share sessions through native methods, and Java overloads supply the defaults. A
 * missing params argument is sent as null, start uses the inside-call share type, and
 * subscriptions use priority 1. Events deliver a VideoShare with a LocalStringRef. Filtered
 * subscriptions restrict events to one remote URI. Each subscribe returns an EventSubscription
 * that is later passed to unsubscribe.
 */
package com.dortatra.wcl.api;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.VideoShare;
import com.dortatra.wcl.VideoShareDefinitions;
import com.dortatra.wcl.jni.LocalStringRef;

public class VideoShareAPI {
    private COMLib m_comlib;

    public interface EventIncomingVideoShareCallback {
        abstract void onIncomingVideoShare(VideoShare videoShare, LocalStringRef localStringRef);
    }

    public interface EventVideoShareStateChangedCallback {
        abstract void onVideoShareStateChanged(VideoShare videoShare, LocalStringRef localStringRef);
    }

    public interface VideoShareActionCallback {
        abstract void onVideoShareActionResult(boolean success);
    }

    VideoShareAPI(COMLib comlib) {
        m_comlib = comlib;
    }

    /**
     * Accepting without params forwards null to the native overload.
     */
    public void acceptVideoShare(int videoshare_id) {
        acceptVideoShare(videoshare_id, null);
    }

    public native boolean getSupports2WayVideoShare();

    /**
     * Delegates to the three-argument form with null params, which in turn adds the inside-call
     * type, so both short forms share that default.
     */
    public void startVideoShare(VideoShareActionCallback callback, URI remoteUri) {
        startVideoShare(callback, remoteUri, null);
    }

    /**
     * Uses priority 1; call the native overload directly to choose another priority.
     */
    public EventSubscription subscribeEventIncomingVideoShare(EventIncomingVideoShareCallback callback) {
        return subscribeEventIncomingVideoShare(callback, 1);
    }

    public EventSubscription subscribeEventVideoShareStateChanged(EventVideoShareStateChangedCallback callback) {
        return subscribeEventVideoShareStateChanged(callback, 1);
    }

    /**
     * Like the unfiltered form but limited to state changes for the given remote URI, at priority
     * 1.
     */
    public EventSubscription subscribeFilteredEventVideoShareStateChanged(EventVideoShareStateChangedCallback callback, URI remoteUri) {
        return subscribeFilteredEventVideoShareStateChanged(callback, remoteUri, 1);
    }

    /**
     * Limits incoming video share events to those from the given remote URI, at priority 1.
     */
    public EventSubscription subscribeFilteredIncomingEventVideoShare(EventIncomingVideoShareCallback callback, URI remoteUri) {
        return subscribeFilteredIncomingEventVideoShare(callback, remoteUri, 1);
    }

    public native void acceptVideoShare(int videoshare_id, String params);

    public native void rejectVideoShare(int videoshare_id);

    /**
     * Any share type other than inside-call must be requested through the four-argument native
     * method.
     */
    public void startVideoShare(VideoShareActionCallback callback, URI remoteUri, String params) {
        startVideoShare(callback, remoteUri, params, VideoShareDefinitions.VideoShareType.VIDEOSHARETYPE_INSIDECALL);
    }

    /**
     * The outcome comes back through the callback's success flag, not a return value.
     */
    public native void startVideoShare(VideoShareActionCallback videoShareActionCallback, URI remoteUri, String params, VideoShareDefinitions.VideoShareType videoShareType);

    public native EventSubscription subscribeEventIncomingVideoShare(EventIncomingVideoShareCallback eventIncomingVideoShareCallback, int priority);

    public native EventSubscription subscribeEventVideoShareStateChanged(EventVideoShareStateChangedCallback eventVideoShareStateChangedCallback, int priority);

    public native EventSubscription subscribeFilteredEventVideoShareStateChanged(EventVideoShareStateChangedCallback eventVideoShareStateChangedCallback, URI remoteUri, int priority);

    public native EventSubscription subscribeFilteredIncomingEventVideoShare(EventIncomingVideoShareCallback eventIncomingVideoShareCallback, URI remoteUri, int priority);

    public native void terminateVideoShare(int videoshare_id);

    public native void unsubscribe(EventSubscription eventSubscription);
}
