/*
 * Describes why an ad is shown. Every value, including the AdTrigger itself, lives in one HashMap
 * of Serializable values under private string keys. Each static valueOf factory sets the trigger
 * plus only the details its event has. The getters cast the stored value back, so a getter returns
 * null for any key its factory never set. Parcelling writes the whole map as a single
 * Serializable, and CREATOR rebuilds the context from it.
 */
package com.callator.mobile.sdk.service.ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.callator.mobile.features.callinfo.CallDirection;
import com.callator.mobile.features.callinfo.CallInfo;
import com.callator.mobile.sdk.GetAdParams;
import com.callator.mobile.sdk.model.SMSData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The event an ad is shown for and what is known about it. The values are kept in one
 * serializable map, so the context can be put in an intent or stored as bytes.
 */
public class AdTriggerContext implements Parcelable {

    /**
     * The same key may be filled by different factories; for example, CALL_DURATION is set for
     * both the EOC and show-me-the-offer contexts. Getters therefore read by key whatever the
     * trigger is.
     */
    private static final String TRIGGER = "trigger", CALL_NUMBER = "call_number", CALL_DURATION = "call_duration",
            CALL_DIRECTION = "call_direction", CALL_UUID = "call_uuid", CAMPAIGN_ID = "campaign_id",
            FILTER_NUMBER = "filter_number", FILTER_TAGS = "filter_tags", ALL_TAGS = "all_tags",
            PACKAGE_NAME = "package_name", WIFI_SSID = "wifi_ssid", WIFI_SSIDS = "wifi_ssids", SMS = "sms";

    /**
     * May contain null values, because factories store whatever their sources return; getters
     * treat a null value and an absent key alike.
     */
    private final HashMap<String, Serializable> values;

    /**
     * A null map is replaced by an empty one, so getters return null instead of throwing; CREATOR
     * relies on this when the parcel holds null.
     */
    public AdTriggerContext(HashMap<String, Serializable> values) {
        this.values = values != null ? values : new HashMap<String, Serializable>();
    }

    /**
     * Every factory starts here, so each context they build has its trigger key set.
     */
    private AdTriggerContext(AdTrigger trigger) {
        this(new HashMap<String, Serializable>());
        values.put(TRIGGER, trigger);
    }

    /**
     * Returns the live map, not a copy; changes made through it change this context.
     */
    public HashMap<String, Serializable> getValues() {
        return values;
    }

    public AdTrigger getAdTrigger() {
        return (AdTrigger) values.get(TRIGGER);
    }

    public String getCallOtherPartyNumber() {
        return (String) values.get(CALL_NUMBER);
    }

    /**
     * Null unless the context came from a call or from show-me-the-offer params.
     */
    public Long getCallDurationInMillis() {
        return (Long) values.get(CALL_DURATION);
    }

    public CallDirection getCallDirection() {
        return (CallDirection) values.get(CALL_DIRECTION);
    }

    /** The call's UUID, or null when there is none or it is not in UUID form. */
    public java.util.UUID getCallUUID() {
        String uuid = (String) values.get(CALL_UUID);
        try {
            // A string not in UUID form, such as "abc", makes fromString throw; that case is
            // returned as null.
            return uuid == null ? null : java.util.UUID.fromString(uuid);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public Long getCampaignId() {
        return (Long) values.get(CAMPAIGN_ID);
    }

    public String getFilterPhoneNumber() {
        return (String) values.get(FILTER_NUMBER);
    }

    public String[] getFilterTags() {
        return (String[]) values.get(FILTER_TAGS);
    }

    /**
     * An absent or null flag counts as false; only an explicit Boolean.TRUE means all tags must
     * match.
     */
    public boolean getAllFilterTagsMustMatch() {
        return Boolean.TRUE.equals(values.get(ALL_TAGS));
    }

    public String getPackageName() {
        return (String) values.get(PACKAGE_NAME);
    }

    public String getWifiSsid() {
        return (String) values.get(WIFI_SSID);
    }

    @SuppressWarnings("unchecked")
    public ArrayList<String> getAvailableWifiSids() {
        // Unchecked cast; the element type is known only because
        // valueOfShowAdAfterWifiAvailableEvent stores an ArrayList<String> here.
        return (ArrayList<String>) values.get(WIFI_SSIDS);
    }

    public SMSData getSmsData() {
        return (SMSData) values.get(SMS);
    }

    public static AdTriggerContext valueOfShowAdAfterEoc(CallInfo callInfo) {
        AdTriggerContext c = new AdTriggerContext(AdTrigger.EOC);
        // With null call info, the context carries only the EOC trigger.
        if (callInfo != null) {
            c.values.put(CALL_NUMBER, callInfo.getOtherPartyNumber());
            c.values.put(CALL_DURATION, callInfo.getDurationInMillis());
            c.values.put(CALL_DIRECTION, callInfo.getDirection());
            c.values.put(CALL_UUID, callInfo.getUuid());
        }
        return c;
    }

    /**
     * Same as the EOC ad context but without any call details.
     */
    public static AdTriggerContext valueOfShowAnimatedGifAfterEoc() {
        return new AdTriggerContext(AdTrigger.EOC);
    }

    public static AdTriggerContext valueOfShowWebmAfterAdEoc() {
        return new AdTriggerContext(AdTrigger.EOC);
    }

    public static AdTriggerContext valueOfShowAdAfterShowMeTheOfferEvent() {
        return new AdTriggerContext(AdTrigger.SHOW_ME_THE_OFFER);
    }

    /**
     * Fills filter number, call duration, call direction, tags and the all-tags flag. CALL_NUMBER
     * stays unset, so getCallOtherPartyNumber returns null; the number is read through
     * getFilterPhoneNumber.
     */
    public static AdTriggerContext valueOfShowAdAfterShowMeTheOfferEvent(GetAdParams params) {
        AdTriggerContext c = new AdTriggerContext(AdTrigger.SHOW_ME_THE_OFFER);
        if (params != null) {
            c.values.put(FILTER_NUMBER, params.getPhoneNumber());
            c.values.put(CALL_DURATION, params.getCallDuration());
            c.values.put(CALL_DIRECTION, params.getCallDirection());
            c.values.put(FILTER_TAGS, params.getTags());
            c.values.put(ALL_TAGS, params.getAllTagsMustMatch());
        }
        return c;
    }

    public static AdTriggerContext valueOfShowAdAfterAirplaneEvent() {
        return new AdTriggerContext(AdTrigger.AIRPLANE_MODE);
    }

    /**
     * The campaign id is stored even when null, in which case getCampaignId returns null.
     */
    public static AdTriggerContext valueOfShowAdAfterGalleryEvent(Long campaignId) {
        AdTriggerContext c = new AdTriggerContext(AdTrigger.GALLERY);
        c.values.put(CAMPAIGN_ID, campaignId);
        return c;
    }

    public static AdTriggerContext valueOfShowAdAfterGcmEvent(Long campaignId) {
        AdTriggerContext c = new AdTriggerContext(AdTrigger.GCM);
        c.values.put(CAMPAIGN_ID, campaignId);
        return c;
    }

    public static AdTriggerContext valueOfShowAdAfterLockEvent() {
        return new AdTriggerContext(AdTrigger.LOCK);
    }

    public static AdTriggerContext valueOfShowAdAfterUnlockEvent() {
        return new AdTriggerContext(AdTrigger.UNLOCK);
    }

    public static AdTriggerContext valueOfShowAdAfterPowerChargerEvent() {
        return new AdTriggerContext(AdTrigger.POWER_CHARGER);
    }

    public static AdTriggerContext valueOfShowAdAfterRebootEvent() {
        return new AdTriggerContext(AdTrigger.REBOOT);
    }

    public static AdTriggerContext valueOfShowAdAfterRoamingEvent() {
        return new AdTriggerContext(AdTrigger.ROAMING);
    }

    public static AdTriggerContext valueOfShowAdAfterTimeOfDayEvent() {
        return new AdTriggerContext(AdTrigger.TIME_OF_DAY);
    }

    public static AdTriggerContext valueOfShowAdAfterWifiToMobileEvent() {
        return new AdTriggerContext(AdTrigger.WIFI_TO_MOBILE);
    }

    public static AdTriggerContext valueOfShowAdAfterSmsEvent(SMSData smsData) {
        AdTriggerContext c = new AdTriggerContext(AdTrigger.SMS);
        c.values.put(SMS, smsData);
        return c;
    }

    public static AdTriggerContext valueOfShowAdAfterUninstallEvent(String packageName) {
        AdTriggerContext c = new AdTriggerContext(AdTrigger.UNINSTALL);
        c.values.put(PACKAGE_NAME, packageName);
        return c;
    }

    /**
     * The list is stored by reference; later changes to it show in getAvailableWifiSids.
     */
    public static AdTriggerContext valueOfShowAdAfterWifiAvailableEvent(ArrayList<String> ssids) {
        AdTriggerContext c = new AdTriggerContext(AdTrigger.WIFI_AVAILABLE);
        c.values.put(WIFI_SSIDS, ssids);
        return c;
    }

    public static AdTriggerContext valueOfShowAdAfterWifiEvent(String ssid) {
        AdTriggerContext c = new AdTriggerContext(AdTrigger.WIFI);
        c.values.put(WIFI_SSID, ssid);
        return c;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole map is written with Java serialization, so every value in it, including nested
        // ones such as the tag array, is serialized along with it.
        dest.writeSerializable(values);
    }

    public static final Creator<AdTriggerContext> CREATOR = new Creator<AdTriggerContext>() {
        @Override
        @SuppressWarnings("unchecked")
        public AdTriggerContext createFromParcel(Parcel in) {
            // A null read yields an empty context through the public constructor.
            return new AdTriggerContext((HashMap<String, Serializable>) in.readSerializable());
        }

        @Override
        public AdTriggerContext[] newArray(int size) {
            return new AdTriggerContext[size];
        }
    };
}
