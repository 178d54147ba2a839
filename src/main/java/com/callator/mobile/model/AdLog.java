/*
 * Holds the record of one showing of an ad. createAdLog copies only the ad's id and campaign id
 * and sets the view time. The save time, action time, view duration, saved flag and hot-key data
 * start as null, 0 or false, and setters fill them in as the showing goes on.
 */
package com.callator.mobile.model;

import java.util.Date;

/**
 * What happened to one showing of an ad: when it was seen, saved and acted on, and for how long.
 */
public class AdLog {

    private long adId;
    private long campaignId;
    private Date dateOfView;
    private Date dateOfSave;
    private Date dateOfAction;
    private long adViewDuration;
    private boolean adSaved;
    private String hotKeyData;

    /**
     * The ids are copied as primitive values, so later changes to the ad do not reach this log. A
     * null ad throws NullPointerException.
     */
    public static AdLog createAdLog(Ad ad, Date dateOfView) {
        AdLog log = new AdLog();
        log.adId = ad.getId();
        log.campaignId = ad.getCampaignId();
        log.dateOfView = dateOfView;
        return log;
    }

    public long getAdId() { return adId; }
    public long getCampaignId() { return campaignId; }
    public Date getDateOfView() { return dateOfView; }
    public Date getDateOfSave() { return dateOfSave; }
    public void setDateOfSave(Date dateOfSave) { this.dateOfSave = dateOfSave; }
    public Date getDateOfAction() { return dateOfAction; }
    public void setDateOfAction(Date dateOfAction) { this.dateOfAction = dateOfAction; }
    public long getAdViewDuration() { return adViewDuration; }
    public void setAdViewDuration(long adViewDuration) { this.adViewDuration = adViewDuration; }
    public boolean isAdSaved() { return adSaved; }
    public void setAdSaved(boolean adSaved) { this.adSaved = adSaved; }
    public String getHotKeyData() { return hotKeyData; }
    public void setHotKeyData(String hotKeyData) { this.hotKeyData = hotKeyData; }
}
