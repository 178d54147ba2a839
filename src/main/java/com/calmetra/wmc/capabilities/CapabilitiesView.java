package com.calmetra.wmc.capabilities;

import com.dortatra.wcl.URI;

import java.util.Set;

/**
 * View attached to a {@link CapabilitiesController}: shown the peers whose capabilities changed
 * (an empty set when all of them must be redrawn).
 */
public interface CapabilitiesView {

    void onCapabilitiesUpdated(Set<URI> changedPeers);
}
