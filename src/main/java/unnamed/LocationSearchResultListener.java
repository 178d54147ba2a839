/*
 * Callback with one method that receives a string value.
 */
package unnamed;

public interface LocationSearchResultListener {

    void onValue(String message);
}
