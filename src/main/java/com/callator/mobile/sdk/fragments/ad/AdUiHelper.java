package com.callator.mobile.sdk.fragments.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.callator.mobile.model.Ad;
import com.callator.mobile.model.AdLog;
import com.callator.mobile.sdk.dao.AdSystemSettingsDao;
import com.callator.mobile.sdk.dao.CommonSettingsDao;
import com.callator.mobile.sdk.dao.SubscriberSettingsDao;
import com.callator.mobile.sdk.service.ad.ShowAdService;
import com.callator.mobile.service.AdService;
import com.callator.mobile.utils.AdFilters;
import com.callator.mobile.utils.log.Logger;

import java.util.Date;

/**
 * What the ad screens do when the user acts on an ad: rate it, follow its link, open an in-app campaign.
 */
public final class AdUiHelper {

    private static final String TAG = "AdUiHelper";

    private AdUiHelper() {
    }

    public static void handleRating(Ad ad, AdLog adLog, int rating, AdService adService,
                                    AdSystemSettingsDao adSystemSettingsDao) {
        adLog.setHotKeyData(String.valueOf(rating));
        adLog.setDateOfAction(new Date());
        adService.onAdClicked(ad);
        adSystemSettingsDao.incremenetAndGetAdTotalClicksCount();
    }

    /**
     * Opens the ad's link. Returns false when the ad has none (or no app opens it); the click is
     * then not recorded.
     */
    public static boolean handleClick(Context context, boolean revokePermissions, boolean fromNotification, Ad ad,
                                      AdService adService, AdSystemSettingsDao adSystemSettingsDao,
                                      SubscriberSettingsDao subscriberSettingsDao, AdLog adLog, Bundle clickOpts,
                                      Bundle logInfo) {
        if (TextUtils.isEmpty(ad.getClickUrl()) || !subscriberSettingsDao.isActivated()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getClickUrl())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            Logger.logException(e);
            return false;
        }
        adLog.setDateOfAction(new Date());
        adService.onAdClicked(ad);
        adSystemSettingsDao.incremenetAndGetAdTotalClicksCount();
        clickOpts.putString("click_url", ad.getClickUrl());
        clickOpts.putAll(logInfo);
        return true;
    }

    /** Shows the campaign when it is downloaded and may still run. */
    public static void validateAndShowInAppAd(Context context, long campaignId) {
        Ad ad = new AdService(context).getAdByCampaignId(campaignId);
        if (ad == null || AdFilters.isExcluded(ad)) {
            Logger.d(TAG, "In-app campaign not available: " + campaignId);
            return;
        }
        ShowAdService.showAdAfterGalleryEvent(context, campaignId);
    }

    /** Ads of an event group (their hot key) remember when the group was last seen. */
    public static void setLastEventDateForGroupIfNeeded(Context context, Ad ad, Date date) {
        if (!TextUtils.isEmpty(ad.getHotKey()) && date != null) {
            new CommonSettingsDao(context).setLastEventDateForGroup(ad.getHotKey(), date);
        }
    }
}
