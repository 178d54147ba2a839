package unnamed;

import com.calmetra.libs.notifications.Notification2;

import java.util.List;

/**
 * Answer of NotificationController.queryCluster: every notification of the asked type, delivered
 * on the controller's handler thread.
 */
public interface ClusterCallback {

    void onResult(List<Notification2> notifications);
}
