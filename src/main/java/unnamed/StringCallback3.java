/*
 * Callback that receives one string value.
 */
package unnamed;

public interface StringCallback3 {

    void onValue(String message);
}
