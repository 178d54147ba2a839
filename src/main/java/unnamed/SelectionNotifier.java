/*
 * Contact thumbnails task whose execute refreshes the photo of each contact ID in the task's set
 * through the photo manager. Then, when a provider is present, it reports the same set to the
 * provider's onIdsSelected.
 */
package unnamed;

import java.util.Set;

class SelectionNotifier extends ContactThumbnailsTask {

    final AndroidContactPhotoManager owner;

    SelectionNotifier(AndroidContactPhotoManager owner,
                      IdSetCallback callback,
                      Set<Long> contacts,
                      boolean highPriority) {
        super(callback, contacts, highPriority);
        this.owner = owner;
    }

    @Override
    protected void execute() {
        final Set<Long> contacts = getContactIds();
        for (long contactId : contacts) {
            owner.refreshContactPhoto(contactId);
        }
        if (getProvider() != null) {
            getProvider().onIdsSelected(contacts);
        }
    }
}
