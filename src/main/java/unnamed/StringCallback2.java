/*
 * Callback that receives a single string value.
 */
package unnamed;

public interface StringCallback2 {
    void onValue(String value);
}
