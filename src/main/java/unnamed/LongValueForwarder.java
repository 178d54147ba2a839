/*
 * Forwards each photo id received through ContactPhotoCallback to the target manager's
 * notifyPhotoChanged.
 */
package unnamed;

class LongValueForwarder implements ContactPhotoCallback {

    final AndroidContactPhotoManager target;

    LongValueForwarder(final AndroidContactPhotoManager target) {
        this.target = target;
    }

    @Override
    public void onIdReceived(long id) {
        target.notifyPhotoChanged(id);
    }
}
