package com.calmetra.wmc.login.discovery.networks.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of networks.json: the list of known Wi-Fi networks.
 */
public final class KnownNetworksListWrapper {

    private final List<KnownNetworkInfoWrapper> networks;

    public KnownNetworksListWrapper(List<KnownNetworkInfoWrapper> networks) {
        this.networks = networks;
    }

    /** Never null: a file without the list reads as empty. */
    public List<KnownNetworkInfoWrapper> getNetworks() {
        return networks != null ? networks : new ArrayList<>();
    }
}
