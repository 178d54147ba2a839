/*
 * Adds a link preview to a chat links entry on its owning fragment, then refreshes the entry's row
 * if it is in the list.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class AddLinkPreviewTask extends FragmentSafeRunnable {

    final ChatLinksEntry linksEntry;
    final LinkPreview item;

    AddLinkPreviewTask(ChatLinksEntry linksEntry, BaseFragment owner, LinkPreview item) {
        super(owner);
        this.linksEntry = linksEntry;
        this.item = item;
    }

    @Override
    public void runOnFragment() {
        linksEntry.linkItems.add(item);
        // Views exist only once holders are built; otherwise the item waits in linkItems.
        if( linksEntry.itemHolders != null ) {
            linksEntry.addLinkItem(linksEntry.isFirstInGroup(), item);
            linksEntry.bindFirstItem();
        }
        int position = linksEntry.getPosition();
        if( position != -1 ) {
            linksEntry.chatScreen.refreshItem(linksEntry, position);
            // Scrolls only when the list was already at the bottom.
            if( linksEntry.chatScreen.isListAtBottom() ) {
                linksEntry.chatScreen.scrollToBottom();
            }
        }
    }

}
