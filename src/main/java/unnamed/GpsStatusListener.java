package unnamed;

/**
 * Listener that will be notified of GPS status changes.
 */
public interface GpsStatusListener {

    /**
     * Notifies that the GPS status has changed.
     *
     * @param gpsStatus New GPS status.
     */
    void onGpsStatusChanged(int gpsStatus);
}
