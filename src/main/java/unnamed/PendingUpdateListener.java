/*
 * Callback that delivers a single string value through onValue.
 */
package unnamed;

public interface PendingUpdateListener {
    void onValue(String value);
}
