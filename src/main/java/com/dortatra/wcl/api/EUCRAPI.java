package com.dortatra.wcl.api;

import com.dortatra.wcl.util.FilteredEventCallbackCollection;

/**
 * Keeps a Java-side registry that maps each callback and user-id filter to the native subscription
 * id returned for it. This lets one callback be removed from all its filters in a single call.
 */
public class EUCRAPI {

    private COMLib m_comlib;

    /**
     * This registry is also the lock that both subscribeSystemRequest and unsubscribeSystemRequest
     * hold. Every read or write of it has to stay inside synchronized blocks on this object.
     */
    private FilteredEventCallbackCollection<SystemRequestCallback, String, Void> eventSystemRequestCallback = new FilteredEventCallbackCollection<SystemRequestCallback, String, Void>();

    /**
     * Package-private, so only classes in com.dortatra.wcl.api create this API.
     */
    EUCRAPI(final COMLib comlib) {
        m_comlib = comlib;
    }

    /**
     * The receiver gets the EUCR user id together with the raw payload. The payload is handed over
     * as it arrives and is not parsed in this class.
     */
    public interface SystemRequestCallback {
        /**
         * This method can be used to receive a system request from an external provider.
         *
         * @param eucrUserId the external user id associate with the system request
         * @param payload    the payload of the system request to be processed
         * @implNote onSystemRequest() will be called when an external user EUCR system request is received
         */
        public void onSystemRequest(String eucrUserId, String payload);
    }

    /**
     * This method can be used to listen to incoming external user EUCR system requests
     * associated with the eucrUserId and execute onSystemRequest(). The eucrUserId can be
     * an empty string "" to listen to any system request
     *
     * @param callback   handler that receives the system requests
     * @param eucrUserId the external user id associate with the system request else an empty string
     *                   "" if the eucrUserId is not known
     * @implNote onSystemRequest() will be called when an external user EUCR system request is received
     */
    public void subscribeSystemRequest(final SystemRequestCallback callback, final String eucrUserId) {
        // The lock makes check-then-subscribe atomic. Without it, two threads could both pass the
        // contains test and each create a native subscription, and the registry would then keep
        // only one of the two ids.
        synchronized (eventSystemRequestCallback) {
            // A repeated subscribe with the same callback and user id is ignored, so no second
            // native subscription is made. The same callback with a different user id is
            // registered as a separate entry.
            if (!eventSystemRequestCallback.contains(callback, eucrUserId)) {
                // The native subscribe runs before put, because its result is the value being
                // stored. If it throws, put is never reached and the registry stays unchanged.
                eventSystemRequestCallback.put(callback, eucrUserId, jniSubscribeSystemRequest(callback, eucrUserId));
            }
        }
    }

    /**
     * This method can be used to un-listen to incoming external user EUCR system requests
     *
     * @param callback handler previously passed to subscribeSystemRequest()
     */
    public void unsubscribeSystemRequest(final SystemRequestCallback callback) {
        // Holds the same lock as subscribeSystemRequest, so a subscribe cannot add an id for this
        // callback while its ids are being removed.
        synchronized (eventSystemRequestCallback) {
            // The registry entries are dropped first. Each returned id is then released in native
            // code, covering every user-id filter this callback was subscribed with.
            for (Long subid : eventSystemRequestCallback.remove(callback)) {
                // Each id is released exactly once, because it has already been removed from the
                // registry in the same locked block.
                jniUnsubscribeSystemRequest(subid);
            }
        }
    }

    /**
     * The filterKey is the eucrUserId, where an empty string listens to any user, as the subscribe
     * comment states. The returned long is kept in the registry and later passed to
     * jniUnsubscribeSystemRequest.
     */
    private native long jniSubscribeSystemRequest(SystemRequestCallback instance, String filterKey);

    /**
     * Takes an id returned by jniSubscribeSystemRequest. Only unsubscribeSystemRequest calls it,
     * and only with ids taken from the registry.
     */
    private native void jniUnsubscribeSystemRequest(long subid);
}
