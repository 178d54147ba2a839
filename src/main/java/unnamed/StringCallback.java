/*
 * Callback that reports either a string id on success or an error message.
 */
package unnamed;

public interface StringCallback {

    void onResult(String id);

    void onError(String message);

}
