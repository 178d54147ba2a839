package unnamed;

import com.dortatra.wcl.vcard.VCard;

import java.util.List;

/**
 * Keeps the contacts parsed from a vCard file in VCardManager's cache, then hands them on.
 */
final class VCardLoadedCallback implements OnContactsLoadedListener {

    final VCardManager owner;
    final String filePath;
    final OnContactsLoadedListener listener;

    VCardLoadedCallback(VCardManager owner, String filePath, OnContactsLoadedListener listener) {
        this.owner = owner;
        this.filePath = filePath;
        this.listener = listener;
    }

    @Override
    public void onContactsLoaded(List<VCard> contacts) {
        // A file that failed to parse is not cached, so a later call tries again.
        if (contacts != null) {
            owner.contactCache.put(filePath, contacts);
        }
        listener.onContactsLoaded(contacts);
    }
}
