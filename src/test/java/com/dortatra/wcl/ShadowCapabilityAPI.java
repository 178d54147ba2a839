package com.dortatra.wcl;

import android.os.Handler;
import android.os.Looper;

import com.dortatra.wcl.api.CapabilityAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in, under Robolectric, for the native engine's store of its peers' capabilities: it holds
 * what the network reported for each peer (the network is not rebuilt: a test reports the peer's
 * feature tags). A fetch for a peer answers, on the engine's looper, what it holds for that peer; for a
 * peer it knows nothing of, the network's answer: not found, no features (no RCS user). A list retrieve keeps the peers it asks for and is
 * answered later, on the main looper, with the capabilities it holds for them.
 */
@Implements(CapabilityAPI.class)
public class ShadowCapabilityAPI {
    private final Map<String, Capabilities> known = new HashMap<>();
    private final List<URI> requested = new ArrayList<>();

    /** The network reports a peer's capabilities: the features it offers, as their tags. */
    public synchronized void reported(URI peer, String... featureTags) {
        Map<Feature, Boolean> features = new HashMap<>();
        for (String tag : featureTags) {
            features.put(new Feature(tag), true);
        }
        Capabilities capabilities = new Capabilities();
        capabilities.setUri(peer);
        capabilities.setFeatures(features);
        capabilities.setStatus(UserAgentDefines.UAStatusCode.UA_SC_OK);
        known.put(peer.toString(), capabilities);
    }

    /** The peers that list retrieves asked for so far, in order. */
    public synchronized List<URI> getRequested() {
        return new ArrayList<>(requested);
    }

    @Implementation
    protected synchronized void fetchCapabilitiesWithCallback(CapabilityAPI.CapabilitiesCallback callback, URI uri, boolean queueForRetry,
                                                              CapabilitiesDefinitions.CapabilitiesReason reason) {
        Capabilities capabilities = known.get(uri.toString());
        if (capabilities == null) {
            capabilities = new Capabilities();
            capabilities.setUri(uri);
            capabilities.setFeatures(new HashMap<>());
            capabilities.setStatus(UserAgentDefines.UAStatusCode.UA_SC_NOT_FOUND);
        }
        Capabilities answer = capabilities;
        if (callback != null) {
            new Handler(COMLibApp.getLooper()).post(() -> callback.onCapabilities(answer));
        }
    }

    @Implementation
    protected synchronized void retrieveCapabilitiesList(CapabilityAPI.CapabilitiesListCallback callback, List<URI> uriList) {
        requested.addAll(uriList);
        List<Capabilities> answer = new ArrayList<>();
        for (URI uri : uriList) {
            if (known.containsKey(uri.toString())) {
                answer.add(known.get(uri.toString()));
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onCapabilitiesList(answer));
    }
}
