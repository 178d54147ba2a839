/*
 * Callback that receives a SimCardInfo through a single onResult method.
 */
package unnamed;

public interface ResultCallback4 {

    void onResult(SimCardInfo info);
}
