/*
 * Callback with one method that receives a boolean on or off flag.
 */
package unnamed;

public interface PresenceUpdateCallback {
    void onChanged(boolean on);
}
