package unnamed;

/**
 * Shared task of NetworkCoexistenceHelperKt.scheduleNotificationCheck: posts the "internet
 * telephony activated" notification.
 */
final class LocationCheckTask extends BaseRunnable {
    public static final LocationCheckTask INSTANCE = new LocationCheckTask();

    private LocationCheckTask() {
        super();
    }

    @Override
    public void run() {
        NetworkCoexistenceHelperKt.Companion.access$postInternetTelephonyNotification(NetworkCoexistenceHelperKt.Companion);
    }
}
