package com.callator.mobile.soap.response;

/**
 * The ad server's answer to a request for advertisements, with the subscriber's ad limits.
 */
public class AdvertismentsMessageResponse extends BaseSoapResponse {

    protected int dailyLimit = 400;
    protected int maxAdsRequested = 5;
    protected int maxDailyAdsRequestCount = 10;
    protected String subscriberUuid;
    protected String appUuid;

    public int getDailyLimit() {
        return dailyLimit;
    }

    public int getMaxAdsRequested() {
        return maxAdsRequested;
    }

    public int getMaxDailyAdsRequestCount() {
        return maxDailyAdsRequestCount;
    }

    public String getSubscriberUuid() {
        return subscriberUuid;
    }

    public String getAppUuid() {
        return appUuid;
    }
}
