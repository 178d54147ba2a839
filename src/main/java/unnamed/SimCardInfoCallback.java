/*
 * Receives a SimCardInfo result through a single onResult call.
 */
package unnamed;

public interface SimCardInfoCallback {

    void onResult(SimCardInfo info);
}
