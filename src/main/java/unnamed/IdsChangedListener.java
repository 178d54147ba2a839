/*
 * Adapts an id-set callback to a contact photo callback: on selection it ignores the new set and
 * reports the stored id, and does nothing when no callback was given.
 */
package unnamed;

import java.util.Set;

class IdsChangedListener implements IdSetCallback {
    
    final AndroidContactPhotoManager photoManager;
    final ContactPhotoCallback callback;
    final long id;

    IdsChangedListener(AndroidContactPhotoManager photoManager, ContactPhotoCallback callback, long id) {
        this.photoManager = photoManager;
        this.callback = callback;
        this.id = id;
    }

    @Override
    public void onIdsSelected(Set<Long> newSet) {
        if (callback != null) {
            callback.onIdReceived(id);
        }
    }
}
