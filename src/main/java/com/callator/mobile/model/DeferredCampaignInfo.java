package com.callator.mobile.model;

/**
 * A campaign kept for later: shown at the next unlock (delayed ones only after their delay).
 */
public class DeferredCampaignInfo {

    private long id;
    private final long adCampaignId;
    private final long addedTime;
    private final boolean delayed;

    public DeferredCampaignInfo(long adCampaignId, long addedTime, boolean delayed) {
        this.adCampaignId = adCampaignId;
        this.addedTime = addedTime;
        this.delayed = delayed;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAdCampaignId() {
        return adCampaignId;
    }

    public long getAddedTime() {
        return addedTime;
    }

    public boolean isDelayed() {
        return delayed;
    }
}
