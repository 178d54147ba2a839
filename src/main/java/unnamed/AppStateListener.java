package unnamed;

/**
 * Told when the whole app goes to the background (scheduleLock) and comes back to the foreground
 * (cancelScheduledLock), so that the app lock can start or stop its delay.
 */
public interface AppStateListener {

    void scheduleLock();

    void cancelScheduledLock();
}
