/*
 * Declares a one-method callback that hands its implementer a long id.
 */
package unnamed;

public interface ContactPhotoCallback {

    void onIdReceived(long id);
}
