package unnamed;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.libs.notifications.Notification2;
import com.calmetra.libs.notifications.NotificationHandler;

import java.util.List;

public class SimpleNotificationsHandler extends BaseNotificationHandler implements NotificationHandler {
    @Override
    public boolean canHandle(Notification2 notification) {
        // Accepts types 0, 1 and 9 through 20. Every other type returns false.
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
    public androidx.core.app.i.e buildNotification(Notification2 notification, Notification2 lastNotification) {
        // Both arguments must be ChatNotification. A null lastNotification passes the cast.
        ChatNotification notif2 = (ChatNotification) notification;
        ChatNotification lastNotif2 = (ChatNotification) lastNotification;
        // prepare runs before the builder is created.
        prepare(notification, lastNotification);
        UiLog.debug("SimpleNotificationsHandler", "Create notification | type=" + notif2.getType());
        androidx.core.app.i.e builder = buildNotification(notif2);
        applyDetails(builder, notif2, lastNotif2, notif2.getTicker());
        applyActionIntent(builder, notif2.getActionIntent());
        return builder;
    }

    @Override
    public androidx.core.app.i.e buildClusterNotification(List<Notification2> list, Notification2 notificationOneJoyn, Notification2 notificationOneChat) {
        // Cluster notifications are never built here; always returns null.
        return null;
    }

    private androidx.core.app.i.e buildNotification(ChatNotification notif) {
        androidx.core.app.i.e builder = new androidx.core.app.i.e(COMLibApp.getContext(), notif.getText2());
        builder.d(notif.getIconRes());
        builder.a(notif.getLargeIcon());
        builder.d(notif.getTitle());
        builder.c((CharSequence) notif.getText());
        builder.c(notif.isHighPriority());
        builder.a(notif.isOngoing());
        builder.b(notif.getNumber());
        builder.a(androidx.core.content.a.a(COMLibApp.getContext(), R.color.notification_bg_message));
        if (notif.getLargeIcon() != null) {
            builder.a(notif.getLargeIcon());
        }
        androidx.core.app.i.d style = new androidx.core.app.i.d();
        style.a(notif.getText());
        builder.a(style);
        return builder;
    }
}
