/*
 * Builds system notifications for a fixed set of notification type codes. buildNotification casts
 * both notifications to ChatNotification and runs the base preparation. It then creates a builder
 * on the notification's channel with icons, title, text, count, accent color and an expanded
 * big-text style, and finally applies the details and the action intent. buildClusterNotification
 * returns null.
 */
package unnamed;

import androidx.core.app.NotificationCompat;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.libs.notifications.NotificationData;
import com.calmetra.libs.notifications.NotificationHandler;

import java.util.List;

public class SimpleNotificationsHandler extends BaseNotificationHandler implements NotificationHandler {
    @Override
    public boolean canHandle(NotificationData notification) {
        // Only the listed codes return true; codes 2 to 8, codes above 20 and negative codes
        // return false.
        switch (notification.getType()) {
            case 0:
            case 1:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                return true;
            default:
                return false;
        }
    }

    @Override
    public NotificationCompat.Builder buildNotification(NotificationData notification, NotificationData lastNotification) {
        // Both arguments must be ChatNotification instances or null, since a non-matching object
        // throws ClassCastException while null casts without error.
        ChatNotification notif2 = (ChatNotification) notification;
        ChatNotification lastNotif2 = (ChatNotification) lastNotification;
        prepare(notification, lastNotification);
        UiLog.debug("SimpleNotificationsHandler", "Create notification | type=" + notif2.getType());
        NotificationCompat.Builder builder = buildNotification(notif2);
        applyDetails(builder, notif2, lastNotif2, notif2.getTicker());
        applyActionIntent(builder, notif2.getActionIntent());
        return builder;
    }

    @Override
    public NotificationCompat.Builder buildClusterNotification(List<NotificationData> list, NotificationData notificationOneJoyn, NotificationData notificationOneChat) {
        return null;
    }

    private NotificationCompat.Builder buildNotification(ChatNotification notif) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(COMLibApp.getContext(), notif.getChannelId());
        builder.setSmallIcon(notif.getIconRes());
        builder.setLargeIcon(notif.getLargeIcon());
        builder.setContentTitle(notif.getTitle());
        builder.setContentText((CharSequence) notif.getText());
        builder.setOngoing(notif.isHighPriority());
        builder.setAutoCancel(notif.isOngoing());
        builder.setNumber(notif.getNumber());
        // The accent color comes from an app color resource, not from the notification itself.
        builder.setColor(androidx.core.content.ContextCompat.getColor(COMLibApp.getContext(), R.color.notification_bg_message));
        if (notif.getLargeIcon() != null) {
            builder.setLargeIcon(notif.getLargeIcon());
        }
        // The big-text style shows the full text when the notification is expanded, instead of one
        // truncated line.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(notif.getText());
        builder.setStyle(style);
        return builder;
    }
}
