package com.callator.mobile.soap.response;

/**
 * The ad server's answer to an activation (registration) request.
 */
public class ActivationMessageResponse extends BaseSoapResponse {

    protected String subscriberId;
    protected long deviceId;
    protected String clientToken;
    protected int dailyLimit = 400;
    protected String subscriberUuid;
    protected String appUuid;

    /** The response from the server's answer values (see Transport.call). */
    public static ActivationMessageResponse fromValues(java.util.Map<String, String> values) {
        ActivationMessageResponse r = new ActivationMessageResponse();
        r.subscriberId = values.get("subscriberId");
        r.deviceId = values.containsKey("deviceId") ? Long.parseLong(values.get("deviceId")) : 0;
        r.clientToken = values.get("clientToken");
        if (values.containsKey("dailyLimit")) {
            r.dailyLimit = Integer.parseInt(values.get("dailyLimit"));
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

    public String getSubscriberId() {
        return subscriberId;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public String getClientToken() {
        return clientToken;
    }

    public int getDailyLimit() {
        return dailyLimit;
    }

    public String getSubscriberUuid() {
        return subscriberUuid;
    }

    public String getAppUuid() {
        return appUuid;
    }
}
