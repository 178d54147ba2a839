/*
 * Callback that receives a Contact result.
 */
package unnamed;

public interface ResultListener {
    void onResult(Contact result);
}
