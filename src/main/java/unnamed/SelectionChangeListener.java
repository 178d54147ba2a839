/*
 * Id-set callback that, when notified, reports the id fixed at construction to the stored photo
 * callback.
 */
package unnamed;

import java.util.Set;

class SelectionChangeListener implements IdSetCallback {

    final AndroidContactPhotoManager outer;

    final ContactPhotoCallback callback;

    final long id;

    SelectionChangeListener(AndroidContactPhotoManager outer, ContactPhotoCallback callback, long id) {
        this.outer = outer;
        this.callback = callback;
        this.id = id;
    }

    @Override
    public void onIdsSelected(Set<Long> set) {
        ContactPhotoCallback photoCallback = callback;
        // A null photo callback is allowed and turns the notification into a no-op.
        if (photoCallback != null) {
            photoCallback.onIdReceived(id);
        }
    }
}
