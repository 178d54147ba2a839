package unnamed;

import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.calmetra.libs.notifications.NotificationData;
import com.dortatra.wcl.COMLibApp;

/**
 * Steps shared by the notification handlers that NotificationHelper hands to the
 * NotificationController. A notification that replaces one already displayed stays quiet; a new
 * one alerts once with its ticker. The handlers call each step under more than one name.
 */
public abstract class BaseNotificationHandler {

    /**
     * An update of a notification that was already displayed counts as displayed, so it does not
     * alert again.
     */
    protected void prepareNotification(NotificationData data, NotificationData lastData) {
        if (data != null && lastData != null && lastData.isShown()) {
            data.setShown(true);
        }
    }

    protected void prepareNotifications(NotificationData data, NotificationData lastData) {
        prepareNotification(data, lastData);
    }

    protected void prepare(NotificationData data, NotificationData lastData) {
        prepareNotification(data, lastData);
    }

    /**
     * Ticker, sound, vibration and lights for a notification that was not displayed yet; a
     * displayed one is only updated.
     */
    protected void applyNotificationSettings(NotificationCompat.Builder builder, NotificationData data,
            NotificationData lastData, String ticker) {
        if (data.isShown()) {
            builder.setOnlyAlertOnce(true);
            return;
        }
        builder.setTicker(ticker);
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        data.setShown(true);
    }

    protected void applyCommonSettings(NotificationCompat.Builder builder, NotificationData data,
            NotificationData lastData, String ticker) {
        applyNotificationSettings(builder, data, lastData, ticker);
    }

    protected void applyDetails(NotificationCompat.Builder builder, NotificationData data,
            NotificationData lastData, String ticker) {
        applyNotificationSettings(builder, data, lastData, ticker);
    }

    /**
     * Tapping the notification starts the given screen. Each call gets its own request code, so
     * the extras of an earlier notification are not overwritten.
     */
    protected void setContentIntent(NotificationCompat.Builder builder, Intent intent) {
        builder.setContentIntent(PendingIntent.getActivity(COMLibApp.getContext(),
                (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    protected void applyActionIntent(NotificationCompat.Builder builder, Intent intent) {
        setContentIntent(builder, intent);
    }
}
