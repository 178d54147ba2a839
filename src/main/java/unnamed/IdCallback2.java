/*
 * Callback interface that receives a single long identifier.
 */
package unnamed;

public interface IdCallback2 {

    void onIdReceived(long id);
}
