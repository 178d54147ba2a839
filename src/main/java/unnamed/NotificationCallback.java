package unnamed;

import androidx.annotation.Nullable;

import com.calmetra.libs.notifications.Notification2;

/**
 * Receives the stored notification that NotificationController.queryNotification looked up, or
 * null when none is stored.
 */
public interface NotificationCallback {
    void onResult(@Nullable Notification2 notification);
}
