/*
 * Callback with one no-argument method that signals that some work has completed.
 */
package unnamed;

public interface CompletionCallback {

    void onComplete();

}
