/*
 * Clears the item's fromChatBot flag and, if a fragment was given, asks it to load more history;
 * with the flag already false, a run does nothing.
 */
package unnamed;

import com.calmetra.wmc.mediaexchange.ui.MediaExchangeFragment;

class DeferredMediaDismissTask extends BaseRunnable {
    final FileTransferItem item;
    final MediaExchangeFragment fragment;

    DeferredMediaDismissTask(FileTransferItem item, MediaExchangeFragment fragment) {
        super();
        this.item = item;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (item.fromChatBot) {
            item.fromChatBot = false;
            if (fragment != null) {
                fragment.loadMoreHistory();
            }

        }

    }

}
