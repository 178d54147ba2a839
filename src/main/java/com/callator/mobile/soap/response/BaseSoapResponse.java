package com.callator.mobile.soap.response;

import java.util.HashMap;
import java.util.Map;

/**
 * Fields every ad-server response carries: the ad counters and the ad-system properties.
 */
public class BaseSoapResponse {

    /** Prefix of the ad-system properties in the answer values: one attribute of this element each. */
    private static final String PROPERTIES_PREFIX = "adSystemProperties.";

    protected int maxAdsCached = 10;
    protected int maxAdsGallery = 3;
    protected Integer callEndedDelay;
    protected final Map<String, String> adSystemProperties = new HashMap<>();

    /** Takes the ad-system properties (the server's settings) out of the answer values. */
    protected void readAdSystemProperties(Map<String, String> values) {
        for (Map.Entry<String, String> value : values.entrySet()) {
            if (value.getKey().startsWith(PROPERTIES_PREFIX)) {
                adSystemProperties.put(value.getKey().substring(PROPERTIES_PREFIX.length()), value.getValue());
            }
        }
    }

    public int getMaxAdsCached() {
        return maxAdsCached;
    }

    public int getMaxAdsGallery() {
        return maxAdsGallery;
    }

    public Integer getCallEndedDelay() {
        return callEndedDelay;
    }

    public Map<String, String> getAdSystemProperties() {
        return adSystemProperties;
    }
}
