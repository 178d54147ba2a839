package com.callator.mobile.sdk.dao;

import android.content.Context;
import android.text.format.DateUtils;

import com.callator.mobile.configuration.AppConfiguration;
import com.callator.mobile.soap.response.BaseSoapResponse;

import java.util.Map;

/**
 * Ad delivery settings: the server's ad-system properties, end-of-call counters, push download state.
 */
public class AdSystemSettingsDao extends SettingsDao {

    public static final String PREFIX = "AS";

    private static final int CALL_ENDED_DELAY_KEY = 0, LAST_EOC_AD_DISPLAY_KEY = 1, EOC_DAILY_COUNT_KEY = 2,
            EOC_DAILY_COUNT_DATE_KEY = 3, AD_TOTAL_CLICKS_KEY = 4, GCM_ATTEMPT_DOWNLOAD_KEY = 5,
            GCM_ATTEMPTED_DOWNLOADS_KEY = 6, LAST_DAILY_DOWNLOAD_KEY = 7, GCM_REGISTRATION_STATE_KEY = 8,
            GCM_TOKEN_KEY = 9, GCM_CAMPAIGN_IDS_KEY = 10, GCM_PUSH_REF_KEY = 11, GCM_SHOW_CAMPAIGN_KEY = 12;

    public AdSystemSettingsDao(Context context) {
        super(context);
    }

    @Override
    public String getPrefix() {
        return PREFIX;
    }

    /** Keeps the response's end-of-call delay, and its server settings in AppConfiguration. */
    public void saveAdSystemProperties(BaseSoapResponse response) {
        if (response.getCallEndedDelay() != null) {
            putInt(CALL_ENDED_DELAY_KEY, response.getCallEndedDelay());
        }
        for (Map.Entry<String, String> property : response.getAdSystemProperties().entrySet()) {
            AppConfiguration.getInstance().setValue(property.getKey(), property.getValue());
        }
    }

    /** Delay in ms between the end of a call and the ad shown for it. */
    public int getCallEndedDelay() {
        return getInt(CALL_ENDED_DELAY_KEY, 1000);
    }

    public void setLastEoCAdDisplayDateTime() {
        putLong(LAST_EOC_AD_DISPLAY_KEY, System.currentTimeMillis());
    }

    public Long getLastEoCAdDisplayDateTime() {
        return getLong(LAST_EOC_AD_DISPLAY_KEY);
    }

    /** Counts the end-of-call ads shown today; the count starts again each day. */
    public int incrementEoCShowedAdDailyCount() {
        Long day = getLong(EOC_DAILY_COUNT_DATE_KEY);
        if (day == null || !DateUtils.isToday(day)) {
            putLong(EOC_DAILY_COUNT_DATE_KEY, System.currentTimeMillis());
            putInt(EOC_DAILY_COUNT_KEY, 0);
        }
        return incrementAndGet(EOC_DAILY_COUNT_KEY);
    }

    /** End-of-call ads shown today. */
    public int getEoCShowedAdDailyCount() {
        Long day = getLong(EOC_DAILY_COUNT_DATE_KEY);
        return day == null || !DateUtils.isToday(day) ? 0 : getInt(EOC_DAILY_COUNT_KEY, 0);
    }

    public int incremenetAndGetAdTotalClicksCount() {
        return incrementAndGet(AD_TOTAL_CLICKS_KEY);
    }

    public boolean getGcmAttemptDownload() {
        return getBoolean(GCM_ATTEMPT_DOWNLOAD_KEY, false);
    }

    public void setGcmAttemptDownload(boolean attempt) {
        putBoolean(GCM_ATTEMPT_DOWNLOAD_KEY, attempt);
    }

    public int getGcmAttemptedDownloads() {
        return getInt(GCM_ATTEMPTED_DOWNLOADS_KEY, 0);
    }

    public void setGcmAttemptedDownloads(int count) {
        putInt(GCM_ATTEMPTED_DOWNLOADS_KEY, count);
    }

    public boolean isLastDailyDownloadDateToday() {
        Long last = getLong(LAST_DAILY_DOWNLOAD_KEY);
        return last != null && DateUtils.isToday(last);
    }

    public void setLastDailyDownloadDateAsToday() {
        putLong(LAST_DAILY_DOWNLOAD_KEY, System.currentTimeMillis());
    }

    public String getGcmRegistrationState() {
        return getString(GCM_REGISTRATION_STATE_KEY, "UNINITIALIZED");
    }

    public void setGcmRegistrationState(String state) {
        putString(GCM_REGISTRATION_STATE_KEY, state);
    }

    public String getGcmToken() {
        return getString(GCM_TOKEN_KEY, "");
    }

    public void setGcmToken(String token) {
        putString(GCM_TOKEN_KEY, token);
    }

    /** The campaigns a push asked to download, the push's reference and whether to show them after. */
    public void setGcmCampaignIds(String campaignIds) {
        putString(GCM_CAMPAIGN_IDS_KEY, campaignIds);
    }

    public void setGcmPushRef(String pushRef) {
        putString(GCM_PUSH_REF_KEY, pushRef);
    }

    public void setGcmShowCampaign(boolean show) {
        putBoolean(GCM_SHOW_CAMPAIGN_KEY, show);
    }
}
