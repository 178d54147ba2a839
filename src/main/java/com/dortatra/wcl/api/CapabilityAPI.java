/*
 * Exposes capability lookups, feature registration and polling control as native methods, and
 * wraps three native event subscriptions with Java-side bookkeeping. Each subscribe method asks
 * the native layer for a subscription id and stores it against the callback. Each unsubscribe
 * method removes that id and hands it back to the native layer. Every bookkeeping collection
 * serves as its own lock, so subscribe and unsubscribe calls for one event kind run one at a time
 * without blocking the other kinds. The native fetch and retrieve methods report results through
 * the callback interfaces declared at the top of the class.
 */
package com.dortatra.wcl.api;

import com.dortatra.wcl.Capabilities;
import com.dortatra.wcl.CapabilitiesDefinitions;
import com.dortatra.wcl.Feature;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.util.FilteredEventCallbackCollection;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CapabilityAPI {
    public interface CapabilitiesCallback {
        public abstract void onCapabilities(Capabilities message);
    }
    public interface CapabilitiesListCallback {
        public abstract void onCapabilitiesList(List<Capabilities> capabilitiesList);
    }
    public interface CapabilitiesUrisListCallback {
        public abstract void onCapabilitiesUrisList(List<URI> urisList);
    }
    /**
     * Carries one technology's polling progress as a current count out of a total, together with
     * the technology it belongs to.
     */
    public interface CapabilitiesPollingProgressCallback {
        public abstract void onCapabilitiesPollingProgress(CapabilitiesDefinitions.CapabilitiesTech technology, long current, long total);
    }
    public interface EventCapabilitiesListUpdatedCallback {
        public abstract void onEventCapabilitiesListUpdated(List<Capabilities> capabilitiesList);
    }
    public interface EventCapabilitiesUpdatedCallback {
        public abstract void onEventCapabilitiesUpdated(Capabilities message);
    }
    public interface EventPollingProgressCallback {
        public abstract void onEventPollingProgress(CapabilitiesDefinitions.CapabilitiesTech technology, long current, long total);
    }

    private COMLib m_comlib;

    /**
     * Maps each unfiltered capabilities-updated callback to the native id it was given; keys
     * follow the callback's equals and hashCode, so an equal callback counts as already
     * subscribed.
     */
    private HashMap<EventCapabilitiesUpdatedCallback, Long> capabilitiesUpdatedEventSubscriptions = new HashMap<CapabilityAPI.EventCapabilitiesUpdatedCallback, Long>();
    private HashMap<EventCapabilitiesListUpdatedCallback, Long> capabilitiesListUpdatedEventSubscriptions = new HashMap<CapabilityAPI.EventCapabilitiesListUpdatedCallback, Long>();
    /**
     * Holds one native id per callback and technology pair, so a single callback can listen to
     * several technologies at once.
     */
    private FilteredEventCallbackCollection<EventPollingProgressCallback, CapabilitiesDefinitions.CapabilitiesTech, Void> pollingProgressEventSubscriptions = new FilteredEventCallbackCollection<CapabilityAPI.EventPollingProgressCallback, CapabilitiesDefinitions.CapabilitiesTech, Void>();

    /**
     * The constructor is package-private, so only code in this package can create the wrapper and
     * supply its library handle.
     */
    CapabilityAPI(COMLib comlibIntf) {
        m_comlib = comlibIntf;
    }
    
    /**
     * A callback that is already a key returns early, so a repeat call does not create a second
     * native subscription. The native call runs inside the lock so the check and the put stay
     * atomic; otherwise two threads racing with one callback could both subscribe, and the map
     * would keep only one of the two ids.
     */
    public void subscribeCapabilitiesListUpdatedEvent(EventCapabilitiesListUpdatedCallback callback) {
        synchronized (capabilitiesListUpdatedEventSubscriptions) {
            if (capabilitiesListUpdatedEventSubscriptions.containsKey(callback)) {
                return;
            }
            capabilitiesListUpdatedEventSubscriptions.put(callback, jniSubscribeCapabilitiesListUpdatedEvent(callback));
        }
    }

    /**
     * Uses the same check-then-register pattern, guarded by this event's own map.
     */
    public void subscribeCapabilitiesUpdatedEvent(EventCapabilitiesUpdatedCallback callback) {
        synchronized (capabilitiesUpdatedEventSubscriptions) {
            if (capabilitiesUpdatedEventSubscriptions.containsKey(callback)) {
                return;
            }
            capabilitiesUpdatedEventSubscriptions.put(callback, jniSubscribeCapabilitiesUpdatedEvent(callback));
        }
    }

    /**
     * Deduplicates on callback and technology together: subscribing one callback for two
     * technologies makes two native subscriptions with separate ids, while repeating an existing
     * pair does nothing.
     */
    public void subscribePollingProgressEvent(EventPollingProgressCallback callback, CapabilitiesDefinitions.CapabilitiesTech technology) {
        synchronized (pollingProgressEventSubscriptions) {
            if (!pollingProgressEventSubscriptions.contains(callback, technology)) {
                pollingProgressEventSubscriptions.put(callback, technology, jniSubscribePollingProgressEvent(callback, technology));
            }
        }
    }

    /**
     * The entry is removed first, and the native call runs only for a non-null id, so an unknown
     * or repeated unsubscribe does nothing. The id is unboxed from the Long when passed on.
     */
    public void unsubscribeCapabilitiesListUpdatedEvent(EventCapabilitiesListUpdatedCallback callback) {
        synchronized (capabilitiesListUpdatedEventSubscriptions) {
            Long subscriptionId = capabilitiesListUpdatedEventSubscriptions.remove(callback);
            if (subscriptionId == null) {
                return;
            }
            jniUnsubscribeCapabilitiesListUpdatedEvent(subscriptionId);
        }
    }

    public void unsubscribeCapabilitiesUpdatedEvent(EventCapabilitiesUpdatedCallback callback) {
        synchronized (capabilitiesUpdatedEventSubscriptions) {
            Long subscriptionId = capabilitiesUpdatedEventSubscriptions.remove(callback);
            if (subscriptionId == null) {
                return;
            }
            jniUnsubscribeCapabilitiesUpdatedEvent(subscriptionId);
        }
    }

    /**
     * Drops every technology this callback was registered for in one step, with one native
     * unsubscribe per stored id; a callback subscribed for two technologies causes two native
     * calls. This method offers no way to drop just one technology.
     */
    public void unsubscribePollingProgressEvent(EventPollingProgressCallback callback) {
        synchronized (pollingProgressEventSubscriptions) {
            for(long subscriptionId : pollingProgressEventSubscriptions.remove(callback)) {
                jniUnsubscribePollingProgressEvent(subscriptionId);
            }
        }
    }

    private native void jniUnsubscribeFastContactsDiscoveryProgressEvent(long subscriptionId);
    /**
     * Each native subscribe returns the id that its matching unsubscribe later expects.
     */
    private native long jniSubscribeCapabilitiesListUpdatedEvent(EventCapabilitiesListUpdatedCallback callback);
    private native void jniUnsubscribeCapabilitiesListUpdatedEvent(long subscriptionId);
    private native long jniSubscribeCapabilitiesUpdatedEvent(EventCapabilitiesUpdatedCallback callback);
    private native void jniUnsubscribeCapabilitiesUpdatedEvent(long subscriptionId);
    private native long jniSubscribePollingProgressEvent(EventPollingProgressCallback callback, CapabilitiesDefinitions.CapabilitiesTech technology);
    private native void jniUnsubscribePollingProgressEvent(long subscriptionId);

    /**
     * The fetch variants without a callback return nothing to Java. The callback variants deliver
     * their results through the interface passed in. queueForRetry and reason are passed to the
     * native layer as given.
     */
    public native void fetchCapabilities(URI uri, boolean queueForRetry, CapabilitiesDefinitions.CapabilitiesReason reason);
    public native void fetchCapabilitiesList(List<URI> uriList, boolean queueForRetry, CapabilitiesDefinitions.CapabilitiesReason reason);
    public native void fetchCapabilitiesListWithCallback(CapabilitiesListCallback callback, List<URI> uriList, boolean queueForRetry, CapabilitiesDefinitions.CapabilitiesReason reason);
    public native void fetchCapabilitiesWithCallback(CapabilitiesCallback callback, URI uri, boolean queueForRetry, CapabilitiesDefinitions.CapabilitiesReason reason);
    public native boolean isPollingInProgress(CapabilitiesDefinitions.CapabilitiesTech technology);
    public native void loadPollingProgress(CapabilitiesPollingProgressCallback callback, CapabilitiesDefinitions.CapabilitiesTech technology);
    public native void registerFeature(Feature feature);
    public native void registerFeatures(List<Feature> featureList);
    public native void reloadDatabase();
    public native void restartPooling(CapabilitiesDefinitions.CapabilitiesTech technology);
    public native void retrieveCapabilities(CapabilitiesCallback callback, URI uri);
    public native void retrieveCapabilitiesList(CapabilitiesListCallback callback, List<URI> uriList);
    public native void retrieveNewRSCEnabledCapabilitiesList(CapabilitiesListCallback callback, Date timestamp);
    public native void retrieveUrisWithFeature(CapabilitiesUrisListCallback callback, String feature);
    public native void runPolling(CapabilitiesDefinitions.CapabilitiesTech technology);
    public native void unregisterFeature(Feature feature);
    public native void unregisterFeatures(List<Feature> featureList);
}
