/*
 * Lets Java code receive call events from the call check plugin, where each event hands the
 * callback a list of CallCheckEntityData. A callback is registered once with native code and its
 * subscription id is kept in a map, so unsubscribing cancels that same subscription. The map is
 * locked for every change.
 */
package com.dortatra.wcl.api.plugins;

import com.dortatra.wcl.api.COMLib;
import com.dortatra.wcl.plugins.callcheck.CallCheckEntityData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Call check plugin of one COMLib: reports the calls the engine sees on the other registrations.
 */
public class CallCheckPluginAPI {
    private COMLib m_comlib;

    public interface CallEventCallback {
        void onCallEvent(ArrayList<CallCheckEntityData> calls);
    }

    /**
     * Lookups use callback equality, so unsubscribe needs the instance that subscribed.
     */
    private final HashMap<CallEventCallback, Long> subscriptions = new HashMap<>();

    public CallCheckPluginAPI(COMLib comlib) {
        m_comlib = comlib;
    }

    public void subscribeCallEvent(CallEventCallback callback) {
        synchronized (subscriptions) {
            if (!subscriptions.containsKey(callback))
                subscriptions.put(callback, jniSubscribeCallEvent(callback));
        }
    }

    public void unsubscribeCallEvent(CallEventCallback callback) {
        synchronized (subscriptions) {
            Long subId = subscriptions.remove(callback);
            if (subId != null)
                jniUnsubscribeCallEvent(subId);
        }
    }

    private native long jniSubscribeCallEvent(CallEventCallback callback);

    private native void jniUnsubscribeCallEvent(long subscriptionId);
}
