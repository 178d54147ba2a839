/*
 * Follows the flash messages of one COMLib. subscribeEventMessageAdded registers a callback that
 * receives each added ChatMessage, and the EventSubscription it returns is released through
 * unsubscribe.
 */
package com.dortatra.wcl.api;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.EventSubscription;

/**
 * Flash (class 0) messages received by one COMLib.
 */
public class FlashMessageAPI {
    /**
     * Set once by the constructor; no Java code in this class reads it.
     */
    private COMLib m_comlib;

    public interface EventMessageAddedCallback {
        void onEventMessageAdded(ChatMessage message);
    }

    FlashMessageAPI(COMLib comlib) {
        m_comlib = comlib;
    }

    public native EventSubscription subscribeEventMessageAdded(EventMessageAddedCallback callback);

    public native void unsubscribe(EventSubscription subscription);
}
