package unnamed;

import java.util.List;

/**
 * Informs about loaded contacts: their user identifiers and the sticker packages.
 */
public interface ContactsCallback {

    /**
     * Called with the loaded contacts.
     *
     * @param userIds, string list with all loaded userIds
     * @param stickerPackages, list with the loaded packages
     */
    void onContactsLoaded(List<String> userIds, List<StickerPackage> stickerPackages);
}
