package com.callator.mobile.model;

import android.text.TextUtils;

import com.callator.mobile.model.ad.trigger.AdTriggerType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One downloaded campaign (ad): what it shows, when and how, and what it is targeted at.
 * Lists (tags, trigger codes, numbers, wifi names, packages, SMS keywords) are kept comma separated.
 */
public class Ad {

    private long id;
    private long campaignId;
    private String offerText;
    private String notificationHeader;
    private String hotKey;
    private String displayFormat;
    private String contentPath;
    private String clickUrl;
    private String tags;
    private String triggerTypes;
    private String phoneNumbers;
    private String wifiSsids;
    private String packageNames;
    private String smsKeywords;
    private long minCallDuration;
    private int overlaySize;
    private float ratio;
    private Date adStart;
    private Date adEnd;
    private Date lastSeen;
    private int views;
    private int maxViews;
    private boolean saved;
    private boolean favourite;
    private boolean inbox;
    private int priority;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getCampaignId() { return campaignId; }
    public void setCampaignId(long campaignId) { this.campaignId = campaignId; }
    public String getOfferText() { return offerText; }
    public void setOfferText(String offerText) { this.offerText = offerText; }
    public String getNotificationHeader() { return notificationHeader; }
    public void setNotificationHeader(String notificationHeader) { this.notificationHeader = notificationHeader; }
    public String getHotKey() { return hotKey; }
    public void setHotKey(String hotKey) { this.hotKey = hotKey; }
    public String getDisplayFormat() { return displayFormat; }
    public void setDisplayFormat(String displayFormat) { this.displayFormat = displayFormat; }
    public String getContentPath() { return contentPath; }
    public void setContentPath(String contentPath) { this.contentPath = contentPath; }
    public String getClickUrl() { return clickUrl; }
    public void setClickUrl(String clickUrl) { this.clickUrl = clickUrl; }
    public String getHumanReadableTags() { return tags; }
    public void setHumanReadableTags(String tags) { this.tags = tags; }
    public String getTriggerTypeCodes() { return triggerTypes; }
    public void setTriggerTypeCodes(String triggerTypes) { this.triggerTypes = triggerTypes; }
    public String getPhoneNumbers() { return phoneNumbers; }
    public void setPhoneNumbers(String phoneNumbers) { this.phoneNumbers = phoneNumbers; }
    public String getWifiSsids() { return wifiSsids; }
    public void setWifiSsids(String wifiSsids) { this.wifiSsids = wifiSsids; }
    public String getPackageNames() { return packageNames; }
    public void setPackageNames(String packageNames) { this.packageNames = packageNames; }
    public String getSmsKeywords() { return smsKeywords; }
    public void setSmsKeywords(String smsKeywords) { this.smsKeywords = smsKeywords; }
    public long getMinCallDuration() { return minCallDuration; }
    public void setMinCallDuration(long minCallDuration) { this.minCallDuration = minCallDuration; }
    public int getOverlaySize() { return overlaySize; }
    public void setOverlaySize(int overlaySize) { this.overlaySize = overlaySize; }
    public float getRatio() { return ratio; }
    public void setRatio(float ratio) { this.ratio = ratio; }
    public Date getAdStart() { return adStart; }
    public void setAdStart(Date adStart) { this.adStart = adStart; }
    public Date getAdEnd() { return adEnd; }
    public void setAdEnd(Date adEnd) { this.adEnd = adEnd; }
    public Date getLastSeen() { return lastSeen; }
    public void setLastSeen(Date lastSeen) { this.lastSeen = lastSeen; }
    public int getViews() { return views; }
    public void setViews(int views) { this.views = views; }
    public int getMaxViews() { return maxViews; }
    public void setMaxViews(int maxViews) { this.maxViews = maxViews; }
    public boolean getSaved() { return saved; }
    public void setSaved(boolean saved) { this.saved = saved; }
    public boolean isFavourite() { return favourite; }
    public void setFavourite(boolean favourite) { this.favourite = favourite; }
    public boolean isInbox() { return inbox; }
    public void setInbox(boolean inbox) { this.inbox = inbox; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }

    public void incrementView() {
        views++;
        lastSeen = new Date();
    }

    public List<AdTriggerType> getAdTriggerTypes() {
        List<AdTriggerType> types = new ArrayList<>();
        for (String code : split(triggerTypes)) {
            types.add(new AdTriggerType(code));
        }
        return types;
    }

    public static List<String> split(String list) {
        List<String> parts = new ArrayList<>();
        if (!TextUtils.isEmpty(list)) {
            for (String part : list.split(",")) {
                if (part.trim().length() > 0) {
                    parts.add(part.trim());
                }
            }
        }
        return parts;
    }
}
