package com.dortatra.wcl;

import android.os.Handler;

import com.dortatra.wcl.api.CapabilityAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in, under Robolectric, for the native engine's store of its peers' capabilities: a fetch
 * for a peer answers, on the engine's looper, the capabilities that the network reported for it
 * (the network is not rebuilt: a test reports them); a peer it knows nothing of gets no answer.
 */
@Implements(CapabilityAPI.class)
public class ShadowCapabilityAPI {
    private final Map<String, Capabilities> known = new HashMap<>();

    /** The network reports a peer's capabilities: the features it offers, as their tags. */
    public void reported(URI peer, String... featureTags) {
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

    @Implementation
    protected void fetchCapabilitiesWithCallback(CapabilityAPI.CapabilitiesCallback callback, URI uri, boolean queueForRetry,
                                                 CapabilitiesDefinitions.CapabilitiesReason reason) {
        Capabilities capabilities = known.get(uri.toString());
        if (capabilities != null && callback != null) {
            new Handler(COMLibApp.getLooper()).post(() -> callback.onCapabilities(capabilities));
        }
    }
}
