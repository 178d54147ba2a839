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

    /** The response from the server's answer values (see Transport.call). */
    public static AdvertismentsMessageResponse fromValues(java.util.Map<String, String> values) {
        AdvertismentsMessageResponse r = new AdvertismentsMessageResponse();
        if (values.containsKey("dailyLimit")) {
            r.dailyLimit = Integer.parseInt(values.get("dailyLimit"));
        }
        if (values.containsKey("maxAdsRequested")) {
            r.maxAdsRequested = Integer.parseInt(values.get("maxAdsRequested"));
        }
        if (values.containsKey("maxDailyAdsRequestCount")) {
            r.maxDailyAdsRequestCount = Integer.parseInt(values.get("maxDailyAdsRequestCount"));
        }
        if (values.containsKey("maxAdsCached")) {
            r.maxAdsCached = Integer.parseInt(values.get("maxAdsCached"));
        }
        if (values.containsKey("maxAdsGallery")) {
            r.maxAdsGallery = Integer.parseInt(values.get("maxAdsGallery"));
        }
        if (values.containsKey("callEndedDelay")) {
            r.callEndedDelay = Integer.parseInt(values.get("callEndedDelay"));
        }
        r.subscriberUuid = values.get("subscriberUuid");
        r.appUuid = values.get("appUuid");
        r.readAdSystemProperties(values);
        return r;
    }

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
