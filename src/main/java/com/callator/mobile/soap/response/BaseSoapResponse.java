package com.callator.mobile.soap.response;

/**
 * Fields every ad-server response carries: the ad counters and the ad-system properties.
 */
public class BaseSoapResponse {

    protected int maxAdsCached = 10;
    protected int maxAdsGallery = 3;
    protected Integer callEndedDelay;

    public int getMaxAdsCached() {
        return maxAdsCached;
    }

    public int getMaxAdsGallery() {
        return maxAdsGallery;
    }

    public Integer getCallEndedDelay() {
        return callEndedDelay;
    }
}
