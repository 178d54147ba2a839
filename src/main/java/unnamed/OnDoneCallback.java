/*
 * Callback with a single method, onDone, that takes no arguments and returns nothing.
 */
package unnamed;

public interface OnDoneCallback {
    void onDone();
}
