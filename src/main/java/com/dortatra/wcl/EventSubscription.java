package com.dortatra.wcl;

import com.dortatra.wcl.jni.NativeRef;

/**
 * Handle of one subscription to engine events, returned by the subscribe methods and handed back
 * to the matching unsubscribe.
 */
public class EventSubscription extends NativeRef {

    public EventSubscription(long nativeRef) {
        m_native = nativeRef;
    }

    public boolean isValid() {
        return m_native != 0;
    }
}
