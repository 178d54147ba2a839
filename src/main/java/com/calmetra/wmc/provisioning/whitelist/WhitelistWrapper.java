package com.calmetra.wmc.provisioning.whitelist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The SIM whitelist read from the whitelist.json asset: the default list, and the fallback list
 * used while the network country allows it.
 */
public final class WhitelistWrapper {

    @SerializedName("default")
    private final List<SimInfoWrapper> defaultWhitelist;

    @SerializedName("fallback")
    private final List<SimInfoWrapper> fallbackWhitelist;

    public WhitelistWrapper(List<SimInfoWrapper> defaultWhitelist, List<SimInfoWrapper> fallbackWhitelist) {
        this.defaultWhitelist = defaultWhitelist;
        this.fallbackWhitelist = fallbackWhitelist;
    }

    public List<SimInfoWrapper> getDefaultWhitelist() {
        return defaultWhitelist;
    }

    public List<SimInfoWrapper> getFallbackWhitelist() {
        return fallbackWhitelist;
    }
}
