package com.callator.mobile.utils.display;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.callator.mobile.model.Ad;
import com.callator.mobile.sdk.service.ad.AdTriggerContext;
import com.callator.mobile.sdk.service.ad.ShowAdService;
import com.callator.mobile.sdk.utils.PackageManagerHelper;

/**
 * How an ad's display format is shown: "notification" formats go to the notification shade,
 * the others (full screen, overlay …) to the ad screen.
 */
public final class DisplayFormatHelper {

    private static final String CHANNEL_ID = "callator_offers";

    private static Context sContext;

    private DisplayFormatHelper() {
    }

    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) sContext.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Offers", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static boolean isNotificationFormat(String displayFormat) {
        return displayFormat != null && displayFormat.startsWith("notification");
    }

    /** Formats the SDK can show by itself (everything but an unknown or empty format). */
    public static boolean isDisplayableFormat(String displayFormat) {
        return displayFormat != null && displayFormat.length() > 0;
    }

    /** Shows the ad (or a reminder of it) as a notification that opens it. */
    public static void display(Context context, Ad ad, AdTriggerContext triggerContext, boolean reminder)
            throws PackageManagerHelper.ApplicationInfoNotAvailableException {
        notify(context, ad, reminder);
    }

    /** Shows a notification in place of the ad screen; tapping it opens the ad. */
    public static void showWrapperNotification(Context context, Ad ad, AdTriggerContext triggerContext)
            throws PackageManagerHelper.ApplicationInfoNotAvailableException {
        notify(context, ad, false);
    }

    private static void notify(Context context, Ad ad, boolean reminder)
            throws PackageManagerHelper.ApplicationInfoNotAvailableException {
        ApplicationInfo info = PackageManagerHelper.getApplicationInfo();
        if (sContext == null) {
            init(context);
        }
        Intent open = new Intent(context, OfferNotificationReceiver.class)
                .putExtra(OfferNotificationReceiver.EXTRA_CAMPAIGN_ID, ad.getCampaignId());
        PendingIntent pending = PendingIntent.getBroadcast(context, (int) ad.getCampaignId(), open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String title = ad.getNotificationHeader() != null ? ad.getNotificationHeader()
                : String.valueOf(context.getPackageManager().getApplicationLabel(info));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(info.icon != 0 ? info.icon : android.R.drawable.star_on)
                .setContentTitle(title)
                .setContentText(ad.getOfferText())
                .setContentIntent(pending)
                .setAutoCancel(true)
                .setOnlyAlertOnce(reminder);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify("callator", (int) ad.getCampaignId(), builder.build());
    }

    /** Opens the campaign of a tapped offer notification. */
    public static class OfferNotificationReceiver extends android.content.BroadcastReceiver {

        static final String EXTRA_CAMPAIGN_ID = "campaign_id";

        @Override
        public void onReceive(Context context, Intent intent) {
            ShowAdService.showAdAfterGalleryEvent(context, intent.getLongExtra(EXTRA_CAMPAIGN_ID, 0));
        }
    }
}
