/*
 * Handles incoming push messages. onMessageReceived passes a message on only when its sender
 * equals the configured "gcm_sender_id", and processMessage then decodes the data bundle. The
 * bundle keys are prefixed with a namespace taken from the second comma-separated part of
 * "proto.info"; for example "x,ns" gives the keys "ns.t", "ns.rid" and "ns.cids". The "t" value
 * selects one of four commands. Get-ads, download and display either store a download request
 * through startCampaignDownload, which then starts DownloadService, or show a cached ad. Terminate
 * passes the campaign id list to CampaignHelperService.
 */
package com.callator.mobile.sdk.service.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.gcm.GcmListenerService;
import com.callator.mobile.configuration.ConfigurationStore;
import com.callator.mobile.dao.AdsDao;
import com.callator.mobile.model.Ad;
import com.callator.mobile.sdk.dao.AdSystemSettingsDao;
import com.callator.mobile.sdk.service.CampaignHelperService;
import com.callator.mobile.sdk.service.DownloadService;
import com.callator.mobile.sdk.service.ad.ShowAdService;
import com.callator.mobile.service.AdService;
import com.callator.mobile.service.CallatorJobIntentService;
import com.callator.mobile.utils.display.DisplayFormatHelper;
import com.callator.mobile.utils.log.Logger;

public class MyGcmListenerService extends GcmListenerService {

    private static final String LOG_TAG = "MyGcmListenerService";

    private static final String PROTO_INFO_KEY = "proto.info";
    private static final String TYPE_KEY = "t";
    private static final String REF_ID_KEY = "rid";
    private static final String CAMPAIGN_IDS_KEY = "cids";

    /**
     * These are compared as strings with the bundle's "<namespace>.t" value.
     */
    private static final String TYPE_GET_ADS = "0";
    private static final String TYPE_DOWNLOAD = "1";
    private static final String TYPE_DISPLAY = "2";
    private static final String TYPE_TERMINATE = "3";


    /**
     * Returns "" rather than null. For example "12,34" gives "12", while ",34" gives "" and ","
     * gives "" because split drops the trailing empty parts and returns no elements.
     */
    private static String getFirstSegment(String segmentList) {
        String segment = null;

        if (!TextUtils.isEmpty(segmentList)) {
            String[] segments = segmentList.split(",");
            if (segments != null && segments.length > 0) {
                segment = segments[0];
            }
        }

        if (segment == null) {
            segment = "";
        }

        return segment;
    }

    /**
     * If no sender id is configured, every message is rejected.
     */
    private static boolean isFromOurSender(String sender) {
        String mySenderId = ConfigurationStore.getInstance().getValue("gcm_sender_id");

        return !TextUtils.isEmpty(mySenderId) && mySenderId.equals(sender);
    }

    private static boolean isDownloadCommand(String namespace, Bundle data) {
        return (TYPE_DOWNLOAD.equals(getCommandType(namespace, data)));
    }

    private static boolean isTerminateCommand(String namespace, Bundle data) {
        return (TYPE_TERMINATE.equals(getCommandType(namespace, data)));
    }

    /**
     * An ad that is not cached is downloaded with showAfterDownload set to true, so it is shown
     * once it arrives. A cached ad is shown only when ads are displayed in-app or its display
     * format counts as displayable; otherwise nothing happens.
     */
    public static void displayCampaign(Context context, String adIdStr, String pushRefId) {
        Ad cachedAd = CampaignHelperService.getAdFromCache(new AdsDao(context), adIdStr);

        if (cachedAd == null) {
            startCampaignDownload(context, pushRefId, adIdStr, true);
        } else {
            boolean areAdsDisplayedInApp = AdService.areAdsDisplayedInApp( context );
            String whatToDisplay = cachedAd.getDisplayFormat();
            if (areAdsDisplayedInApp || DisplayFormatHelper.isDisplayableFormat(whatToDisplay)) {
                ShowAdService.showAdAfterGcmEvent(context, Long.valueOf(adIdStr));
            }
        }
    }

    private static String getCommandType(String namespace, Bundle data) {
        return data.getString(namespace + "." + TYPE_KEY);
    }

    /**
     * Within processMessage this is never empty, because hasValidProtoInfo already requires a
     * non-empty ref id.
     */
    private static String getPushRef(String namespace, Bundle data) {
        String refId = data.getString(namespace + "." + REF_ID_KEY);
        if (refId == null) {
            refId = "";
        }

        return refId;
    }

    private static String getCampaignIds(String namespace, Bundle data) {
        String segmentList = data.getString(namespace + "." + CAMPAIGN_IDS_KEY);
        if (segmentList == null) {
            segmentList = "";
        }

        return segmentList;
    }


    /**
     * Returns true whenever the bundle has the expected format, including when the type is
     * unsupported. A true result therefore does not mean a command ran.
     */
    public static boolean processMessage(Context ctx, Bundle data) {
        boolean commandFound = false;

        if (hasValidProtoInfo(data)) {
            commandFound = true;

            String namespace = MyGcmListenerService.getNamespace(data);
            if (!TextUtils.isEmpty(namespace)) {

                Logger.d(LOG_TAG, String.format("NameSpace: %s", namespace));

                if (isGetAdsCommand(namespace, data)) {
                    Logger.d(LOG_TAG, "Received getAds command");
                    // A null id list asks for a download without naming specific campaigns.
                    startCampaignDownload(ctx, getPushRef(namespace, data), null, false);
                } else if (isDownloadCommand(namespace, data)) {
                    Logger.d(LOG_TAG, "Received download campaigns command");
                    String cids = getCampaignIds(namespace, data);
                    // skip campaigns that are already in database
                    String idsForDownload = filterUncachedCampaignIds(ctx, cids);
                    if (!TextUtils.isEmpty(idsForDownload)) {
                        startCampaignDownload(ctx, getPushRef(namespace, data), idsForDownload, false);
                    }
                } else if (isDisplayCommand(namespace, data)) {
                    Logger.d(LOG_TAG, "Received display campaign command");

                    String displayCampaignIds = getCampaignIds(namespace, data);
                    // Only the first id in the list is displayed; any others are ignored.
                    String adIdStr = getFirstSegment(displayCampaignIds);
                    if (!TextUtils.isEmpty(adIdStr)) {
                        displayCampaign(ctx, adIdStr, getPushRef(namespace, data));
                    }
                } else if (isTerminateCommand(namespace, data)) {
                    Logger.d(LOG_TAG, "Received terminate campaigns command");

                    String cids = getCampaignIds(namespace, data);
                    if (!TextUtils.isEmpty(cids)) {
                        // The raw id list is passed on without filtering against the cache,
                        // together with the command extra "tcs".
                        Intent serviceIntent = new Intent(ctx.getApplicationContext(), CampaignHelperService.class);
                        serviceIntent.putExtra("cmd", "tcs");
                        serviceIntent.putExtra("cids", cids);
                        CallatorJobIntentService.enqueueWork(34, serviceIntent, CampaignHelperService.class);
                    }
                } else {
                    Logger.d(LOG_TAG, "Unsupported message type");
                }
            } else {
                Logger.d(LOG_TAG, "Empty namespace string");
            }
        } else {
            Logger.d(LOG_TAG, "Not our format, skipping");
        }

        return commandFound;
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        Logger.d(LOG_TAG, "From: " + from);

        if (data != null) {
            Logger.d(LOG_TAG, "Data: " + data.toString());
        }

        // processMessage is public and static, so other code with a Context can feed bundles to it
        // directly, skipping this sender check.
        if (isFromOurSender(from)) {
            processMessage(this, data);
        } else {
            Logger.d(LOG_TAG, "Not from us, skipping");
        }
    }

    /**
     * The bundle must contain "proto.info" with at least two parts, and both the type and ref id
     * under that namespace must be non-empty.
     */
    private static boolean hasValidProtoInfo(Bundle data) {
        boolean result = false;

        if (data != null && data.containsKey(PROTO_INFO_KEY)) {
            String namespace = getNamespace(data);
            if (!TextUtils.isEmpty(namespace)) {
                String type = getCommandType(namespace, data);
                String refId = getPushRef(namespace, data);
                if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(refId)) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Keeps the ids that have no cached ad and joins them with commas in their original order.
     * Returns "" when the input is empty or every id is cached.
     */
    private static String filterUncachedCampaignIds(Context ctx, String campaignIdList) {
        String uncachedIds = null;

        if (!TextUtils.isEmpty(campaignIdList)) {
            String[] segments = campaignIdList.split(",");
            AdsDao adsDao = new AdsDao(ctx);

            StringBuilder sb = new StringBuilder();
            boolean needSeparator = false;
            boolean anyUncached = false;

            if (segments != null && segments.length > 0) {
                for (String adIdStr : segments) {
                    Ad cachedAd = CampaignHelperService.getAdFromCache(adsDao, adIdStr);

                    if (cachedAd == null) {
                        anyUncached = true;

                        if (needSeparator) {
                            sb.append(",");
                        } else {
                            needSeparator = true;
                        }

                        sb.append(adIdStr);
                    }
                }
            }

            if (anyUncached) {
                uncachedIds = sb.toString();
            }
        }

        if (uncachedIds == null) {
            uncachedIds = "";
        }

        return uncachedIds;
    }

    private static boolean isDisplayCommand(String namespace, Bundle data) {
        return (TYPE_DISPLAY.equals(getCommandType(namespace, data)));
    }

    // proto.info is a comma separated list; the namespace is its second element
    private static String getNamespace(Bundle data) {
        String protoInfo = data.getString(PROTO_INFO_KEY);
        // A value with no comma, such as "a", has one part and gives a null namespace.
        String[] protSegments = TextUtils.isEmpty(protoInfo) ? null: protoInfo.split(",");
        return (protSegments != null && protSegments.length >= 2) ? protSegments[1] : null;
    }

    private static boolean isGetAdsCommand(String namespace, Bundle data) {
        return (TYPE_GET_ADS.equals(getCommandType(namespace, data)));
    }

    /**
     * Setting the attempt flag and resetting the attempt count to 0 marks this as a new request
     * for DownloadService. Any earlier pending ref, id list and show flag are overwritten.
     */
    private static void startCampaignDownload(Context ctx, String pushRefId, String campaignIds, boolean showAfterDownload) {
        AdSystemSettingsDao dao = new AdSystemSettingsDao(ctx);
        dao.setGcmAttemptDownload(true);
        dao.setGcmAttemptedDownloads(0);
        dao.setGcmPushRef(pushRefId);
        dao.setGcmCampaignIds(campaignIds);
        dao.setGcmShowCampaign(showAfterDownload);
        DownloadService.startServiceWithTryDownloadNow(ctx);
    }
}
