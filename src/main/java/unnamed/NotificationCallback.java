package unnamed;

import androidx.annotation.Nullable;

import com.calmetra.libs.notifications.NotificationData;

/**
 * Receives the stored notification that NotificationController.queryNotification looked up, or
 * null when none is stored.
 */
public interface NotificationCallback {
    void onResult(@Nullable NotificationData notification);
}
