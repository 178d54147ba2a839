/*
 * Builds the sticker package list for the chat grid and hands it to the callback along with the
 * sticker tabs. The sticker camera panel always comes first, followed by every package the store
 * manager reports as installed. Debug log lines mark the start and end of the load.
 */
package unnamed;

import com.calmetra.wmc.store.StoreManager;

import java.util.ArrayList;
import java.util.List;

final class LoadChatGridStickersTask extends BaseRunnable {

    final ContactsCallback callback;

    LoadChatGridStickersTask(ContactsCallback contactsCallback) {
        this.callback = contactsCallback;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        UiLog.debug("StickersHelper", "loadChatGridStickerPackages | Start loading packages");

        List<StickerPackage> packages = new ArrayList<>();
        // Add the Sticker camera panel to be the first item
        packages.add(0, StickerCameraHelper.createStickerPanel());
        packages.addAll(StoreManager.getInstance().getInstalledPackages());

        // The callback runs on whatever thread runs this task.
        callback.onContactsLoaded(StickerCameraHelper.getStickerTabs(), packages);

        UiLog.debug("StickersHelper", "loadChatGridStickerPackages | End loading packages");
    }
}
