/*
 * Adapts an id-set callback to a single-id callback. When ids are selected it ignores the set and
 * reports the id fixed at construction, provided a callback was given.
 */
package unnamed;

import java.util.Set;

class SelectionChangeListener implements IdSetCallback {

    final AndroidContactPhotoManager outer;

    final IdCallback2 callback;

    final long id;

    SelectionChangeListener(AndroidContactPhotoManager outer, IdCallback2 callback, long id) {
        this.outer = outer;
        this.callback = callback;
        this.id = id;
    }

    @Override
    public void onIdsSelected(Set<Long> set) {
        IdCallback2 idCallback2 = callback;
        if (idCallback2 != null) {
            idCallback2.onIdReceived(id);
        }
    }
}
