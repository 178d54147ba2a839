/*
 * Callback that delivers two strings together in a single call.
 */
package unnamed;

public interface PairCallback {
    void onPair(String first, String second);
}
