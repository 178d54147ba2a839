/*
 * Reloads contact photos from the cache for each requested contact id and each image size listed
 * for it, then passes the full id set to the callback, if one is set.
 */
package unnamed;

import com.calmetra.wmc.utils.ImageSize;

import java.util.Map;
import java.util.Set;

class UserIdMapTask extends ContactPhotoTask {

    final AndroidContactPhotoManager owner;

    UserIdMapTask(
        final AndroidContactPhotoManager instance,
        final IdSetCallback callback,
        final Map ids,
        final boolean flag
    ) {
        super(callback, ids, flag);
        owner = instance;
    }

    @Override
    protected void execute() {
        // Keys are contact ids; each value is the set of image sizes to refresh for that id.
        final Set<Long> selectedIds = getContactIds().keySet();
        for (final long id : selectedIds) {
            // Nested iteration thru image sizes available for 'id'.
            Set<ImageSize> copy = getContactIds().get(id);
            for (final ImageSize imageSize : copy) {
                // Load contact photos according to image size.
                owner.updatePhotoFromCache(id, imageSize);
            }
        }

        // The callback runs once, after every photo update, with all the ids, and is skipped when
        // there is no source.
        if (getSource() != null) {
            getSource().onIdsSelected(selectedIds);
        }
    }
}
