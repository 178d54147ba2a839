package unnamed;

import com.calmetra.libs.notifications.NotificationData;

import java.util.List;

/**
 * Answer of NotificationController.queryCluster: every notification of the asked type, delivered
 * on the controller's handler thread.
 */
public interface ClusterCallback {

    void onResult(List<NotificationData> notifications);
}
