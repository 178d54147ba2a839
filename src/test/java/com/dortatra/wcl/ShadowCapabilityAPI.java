package com.dortatra.wcl;

import android.os.Handler;
import android.os.Looper;

import com.dortatra.wcl.api.CapabilityAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in, under Robolectric, for the native engine's capability store of an account: it keeps
 * the peers each retrieve asks for, and answers the retrieve's callback later, on the main looper,
 * with the capabilities it holds for them: none, as the network's answers that would fill the store
 * are not rebuilt.
 */
@Implements(CapabilityAPI.class)
public class ShadowCapabilityAPI {
    private final List<URI> requested = new ArrayList<>();

    /** The peers asked for so far, in order. */
    public synchronized List<URI> getRequested() {
        return new ArrayList<>(requested);
    }

    @Implementation
    protected synchronized void retrieveCapabilitiesList(CapabilityAPI.CapabilitiesListCallback callback, List<URI> uriList) {
        requested.addAll(uriList);
        new Handler(Looper.getMainLooper()).post(() -> callback.onCapabilitiesList(new ArrayList<Capabilities>()));
    }
}
