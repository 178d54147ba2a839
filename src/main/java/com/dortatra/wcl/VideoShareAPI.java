/*
 * Starts, accepts, rejects and ends video shares through native calls and manages four kinds of
 * event subscription. Plain subscriptions map each callback to one native handle, while filtered
 * subscriptions key a callback by URI filter, so one callback may hold several handles, one per
 * filter. Each subscribe checks its collection first and stores the handle the native call
 * returns. Each unsubscribe removes entries before passing their handles to the matching native
 * release. Every collection is locked on itself, so plain and filtered subscriptions of the same
 * callback are tracked and released separately.
 */
package com.dortatra.wcl;

import com.dortatra.wcl.jni.LocalStringRef;
import com.dortatra.wcl.util.FilteredEventCallbackCollection;

import java.util.HashMap;

public class VideoShareAPI {
    public interface EventVideoShareStateChangedCallback {
        public void onVideoShareStateChanged( VideoShare video_share, LocalStringRef uid );
    }

    public interface EventIncomingVideoShareCallback {
        public void onIncomingVideoShare( VideoShare incoming_share, LocalStringRef to );
    }

    public interface MakeVideoShareCallback {
        public void onMakeVideoShare( boolean success );
    }

    /**
     * Delegates with a null dialed number, which in turn reaches the four-argument native overload
     * with video set to false.
     */
    public static void startVideoShare( MakeVideoShareCallback callback, URI destination ) {
        startVideoShare(callback, destination, null);
    }

    public static void startVideoShare( MakeVideoShareCallback callback, URI destination, String dialedNumber ) {
        startVideoShare(callback, destination, dialedNumber, false);
    }

    /**
     * Passes a null dialed number to the two-argument native accept.
     */
    public static void acceptVideoShare( int video_share_id ) {
        acceptVideoShare(video_share_id, null);
    }

    /**
     * One native subscription per callback; a second call with the same callback is ignored.
     */
    public static void subscribeEventVideoShareStateChanged( EventVideoShareStateChangedCallback callback ) {
        synchronized( subscriptionsEventVideoShareStateChanged ) {
            if ( !subscriptionsEventVideoShareStateChanged.containsKey(callback) )
                subscriptionsEventVideoShareStateChanged.put(callback, jniSubscribeEventVideoShareStateChanged(callback));
        }
    }

    /**
     * Duplicates are checked on the callback and filter pair, so the same callback with two
     * different URIs creates two native subscriptions.
     */
    public static void subscribeFilteredEventVideoShareStateChanged( EventVideoShareStateChangedCallback callback, URI filter ) {
        synchronized( subscriptionsFilteredEventVideoShareStateChanged ) {
            if ( !subscriptionsFilteredEventVideoShareStateChanged.contains(callback, filter) )
                subscriptionsFilteredEventVideoShareStateChanged.put(callback, filter, jniSubscribeFilteredEventVideoShareStateChanged(callback, filter));
        }
    }

    public static void subscribeEventIncomingVideoShare( EventIncomingVideoShareCallback callback ) {
        synchronized( subscriptionsEventIncomingVideoShare ) {
            if ( !subscriptionsEventIncomingVideoShare.containsKey(callback) )
                subscriptionsEventIncomingVideoShare.put(callback, jniSubscribeEventIncomingVideoShare(callback));
        }
    }

    /**
     * Same pair check as the filtered state-change subscription, applied to incoming-share events.
     */
    public static void subscribeFilteredIncomingEventVideoShare( EventIncomingVideoShareCallback callback, URI filter ) {
        synchronized( subscriptionsFilteredIncomingEventVideoShare ) {
            if ( !subscriptionsFilteredIncomingEventVideoShare.contains(callback, filter) )
                subscriptionsFilteredIncomingEventVideoShare.put(callback, filter, jniSubscribeFilteredIncomingEventVideoShare(callback, filter));
        }
    }

    /**
     * Removal comes before the native call, so an unknown callback triggers no native call.
     */
    public static void unsubscribeEventVideoShareStateChanged( EventVideoShareStateChangedCallback callback ) {
        synchronized( subscriptionsEventVideoShareStateChanged ) {
            Long handle = subscriptionsEventVideoShareStateChanged.remove(callback);
            if ( handle != null )
                jniUnsubscribeEventVideoShareStateChanged(handle);
        }
    }

    /**
     * Drops every filter registered for the callback at once and releases each handle the
     * collection returns for it; a single filter cannot be released on its own here.
     */
    public static void unsubscribeFilteredEventVideoShareStateChanged( EventVideoShareStateChangedCallback callback ) {
        synchronized( subscriptionsFilteredEventVideoShareStateChanged ) {
            for ( Long handle : subscriptionsFilteredEventVideoShareStateChanged.remove(callback) )
                jniUnsubscribeFilteredEventVideoShareStateChanged(handle);
        }
    }

    /**
     * Affects only the plain subscription; filtered ones for the same callback stay registered.
     */
    public static void unsubscribeEventIncomingVideoShare( EventIncomingVideoShareCallback callback ) {
        synchronized( subscriptionsEventIncomingVideoShare ) {
            Long handle = subscriptionsEventIncomingVideoShare.remove(callback);
            if ( handle != null )
                jniUnsubscribeEventIncomingVideoShare(handle);
        }
    }

    /**
     * Mirrors the filtered state-change release: all filters of this callback are released
     * together.
     */
    public static void unsubscribeFilteredIncomingEventVideoShare( EventIncomingVideoShareCallback callback ) {
        synchronized( subscriptionsFilteredIncomingEventVideoShare ) {
            for ( Long handle : subscriptionsFilteredIncomingEventVideoShare.remove(callback) )
                jniUnsubscribeFilteredIncomingEventVideoShare(handle);
        }
    }

    /**
     * Both startVideoShare convenience overloads above end here, and they always pass false for
     * video.
     */
    public native static void startVideoShare( MakeVideoShareCallback callback, URI destination, String dialedNumber, boolean video );
    public native static void acceptVideoShare( int video_share_id, String dialedNumber );
    public native static void rejectVideoShare( int video_share_id );
    public native static void terminateVideoShare( int video_share_id );

    public native static boolean getSupports2WayVideoShare();

    private native static long jniSubscribeEventVideoShareStateChanged(EventVideoShareStateChangedCallback callback);
    private native static long jniSubscribeFilteredEventVideoShareStateChanged(EventVideoShareStateChangedCallback callback, URI filter);
    private native static long jniSubscribeEventIncomingVideoShare(EventIncomingVideoShareCallback callback);
    private native static long jniSubscribeFilteredIncomingEventVideoShare(EventIncomingVideoShareCallback callback, URI filter);
    private native static void jniUnsubscribeEventVideoShareStateChanged( long handle );
    private native static void jniUnsubscribeFilteredEventVideoShareStateChanged( long handle );
    private native static void jniUnsubscribeEventIncomingVideoShare( long handle );
    private native static void jniUnsubscribeFilteredIncomingEventVideoShare( long handle );

    private static HashMap<EventVideoShareStateChangedCallback, Long> subscriptionsEventVideoShareStateChanged =
            new HashMap<EventVideoShareStateChangedCallback, Long>();
    private static HashMap<EventIncomingVideoShareCallback, Long> subscriptionsEventIncomingVideoShare =
            new HashMap<EventIncomingVideoShareCallback, Long>();
    private static FilteredEventCallbackCollection<EventVideoShareStateChangedCallback, URI, Void>
            subscriptionsFilteredEventVideoShareStateChanged = new FilteredEventCallbackCollection<EventVideoShareStateChangedCallback, URI, Void>();
    private static FilteredEventCallbackCollection<EventIncomingVideoShareCallback, URI, Void>
            subscriptionsFilteredIncomingEventVideoShare = new FilteredEventCallbackCollection<EventIncomingVideoShareCallback, URI, Void>();
}
