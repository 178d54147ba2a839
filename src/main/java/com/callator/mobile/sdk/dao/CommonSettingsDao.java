/*
 * Stores app-wide flags and counters under CMS-prefixed keys in the Setting table: engagement tap
 * and swipe counters, app-tracking consent state, trigger-filtering settings, a client upgrade
 * record split over three keys, and per-group event dates. Per-group dates use their own String
 * keys, built from the group name and stored without the prefix. Absent values read back as false,
 * null or an empty element rather than failing.
 */
package com.callator.mobile.sdk.dao;

import android.content.Context;

import com.callator.mobile.soap.element.ClientUpgradeDetailsElement;

import java.util.Date;

public class CommonSettingsDao extends SettingsDao {

    public CommonSettingsDao(Context context) {
        super(context);
    }

    /**
     * Numbered keys become CMS0 to CMS10 through getKey; changing a number orphans values already
     * saved under the old key.
     */
    private static final int TAP_TO_ENGAGE_KEY = 0,
            SWIPE_TO_SEE_NEXT_OFFER_KEY = 1,
            FAVOURITE_BUTTON_TAPS_KEY = 2,
            USER_APP_TRACK_DATE_KEY = 3,
            CLIENT_UPGRADE_DETAILS_KEY_1 = 4,
            CLIENT_UPGRADE_DETAILS_KEY_2 = 5,
            CLIENT_UPGRADE_DETAILS_KEY_3 = 6,
            TRIGGER_FILTERING_ENABLED_KEY = 7,
            TRIGGER_FILTERING_TRIGGERS_KEY = 8,
            APP_TRACKING_CONSENT_ASKED_KEY = 9,
            APP_TRACKING_ALLOWED_KEY = 10;

    /**
     * Filled with the group name, e.g. group promo gives AD_GROUP_LAST_EVENT_DATE_promo; these
     * keys skip the CMS prefix.
     */
    private static final String  AD_GROUP_LAST_EVENT_DATE_FORMAT = "AD_GROUP_LAST_EVENT_DATE_%s";

    public ClientUpgradeDetailsElement getClientUpgradeDetials() {
        // Returns an empty element unless all three parts are stored, so a partly saved record is
        // never handed out.
        String s1 = getString(CLIENT_UPGRADE_DETAILS_KEY_1, null), s2 = getString(CLIENT_UPGRADE_DETAILS_KEY_2, null), s3 = getString(CLIENT_UPGRADE_DETAILS_KEY_3, null);
        if (s1 == null) {
            return new ClientUpgradeDetailsElement();
        }
        if (s3 == null) {
            return new ClientUpgradeDetailsElement();
        }
        if (s2 == null) {
            return new ClientUpgradeDetailsElement();
        }
        ClientUpgradeDetailsElement clientDetails = new ClientUpgradeDetailsElement();
        clientDetails.setFirstDetail(s1);
        clientDetails.setSecondDetail(s2);
        clientDetails.setThirdDetail(s3);
        return clientDetails;
    }

    public Date getLastEventDateForGroup(String eventGroup) {
        Long l = getLong(String.format(AD_GROUP_LAST_EVENT_DATE_FORMAT, eventGroup), 0);
        // A stored 0 and a missing row both read as 0, so both mean no date and give null.
        if (l == 0) {
            return null;
        }
        return new Date(l);
    }

    public String getTriggerFilteringAllowedTriggers() {
        return getString(TRIGGER_FILTERING_TRIGGERS_KEY, null);
    }

    public Date getUserAppTrackDate() {
        long l = getLong(USER_APP_TRACK_DATE_KEY, 0);
        if (l != 0) {
            return new Date(l);
        }
        return null;
    }

    @Override
    public String getPrefix() {
        return PREFIX;
    }

    public int incrementAndGetFavouriteButtonTaps() {
        // incrementAndGet reads the counter, adds one and stores it, returning the new value: 1 on
        // the first tap.
        return incrementAndGet(CommonSettingsDao.FAVOURITE_BUTTON_TAPS_KEY);
    }

    public int incrementAndGetSwipeToSeeNextOffer() {
        return incrementAndGet(CommonSettingsDao.SWIPE_TO_SEE_NEXT_OFFER_KEY);
    }

    public int incrementAndGetTapToEngage() {
        return incrementAndGet(CommonSettingsDao.TAP_TO_ENGAGE_KEY);
    }

    public boolean isAppTrackingAllowed() {
        return getBoolean(APP_TRACKING_ALLOWED_KEY, false);
    }

    public boolean isTriggerFilteringEnabled() {
        return getBoolean(TRIGGER_FILTERING_ENABLED_KEY, false);
    }

    public void removeLastEventDateForGroup(String eventGroup) {
        removeSetting(String.format(AD_GROUP_LAST_EVENT_DATE_FORMAT, eventGroup));
    }

    public void setAppTrackingAllowed(boolean appTrackingAllowed) {
        putBoolean(APP_TRACKING_ALLOWED_KEY, appTrackingAllowed);
    }

    public void setAppTrackingConsentAsked(boolean appTrackingConsentAsked) {
        putBoolean(APP_TRACKING_CONSENT_ASKED_KEY, appTrackingConsentAsked);
    }

    public void setClientUpgradeDetails(ClientUpgradeDetailsElement clientUpgradeDetails) {
        // Written with putSetting as plain text; a null part leaves a row that reads as missing,
        // so getClientUpgradeDetials then returns an empty element.
        putSetting(CLIENT_UPGRADE_DETAILS_KEY_1, clientUpgradeDetails.getFirstDetail());
        putSetting(CLIENT_UPGRADE_DETAILS_KEY_2, clientUpgradeDetails.getSecondDetail());
        putSetting(CLIENT_UPGRADE_DETAILS_KEY_3, clientUpgradeDetails.getThirdDetail());
    }

    public void setLastEventDateForGroup(String eventGroup, Date lastEventDate) {
        // lastEventDate must be non-null; it is stored as epoch milliseconds.
        putLong(String.format(AD_GROUP_LAST_EVENT_DATE_FORMAT, eventGroup), lastEventDate.getTime());
    }

    public void setTriggerFilteringAllowedTriggers(String triggers) {
        putString(TRIGGER_FILTERING_TRIGGERS_KEY, triggers);
    }

    public void setTriggerFilteringEnabled(boolean isTriggerFilteringEnabled) {
        putBoolean(TRIGGER_FILTERING_ENABLED_KEY, isTriggerFilteringEnabled);
    }

    public void setUserAppTrackDateAsToday() {
        // Stores the current moment in epoch milliseconds; getUserAppTrackDate returns null until
        // this has run.
        putLong(USER_APP_TRACK_DATE_KEY, new Date().getTime());
    }

    public boolean wasAppTrackingConsentAsked() {
        return getBoolean(APP_TRACKING_CONSENT_ASKED_KEY, false);
    }

    public static final String PREFIX = "CMS";

}
