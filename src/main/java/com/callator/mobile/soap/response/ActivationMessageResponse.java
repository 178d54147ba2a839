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
