/*
 * Handles a long press on an entry by looking up a saved contact for the stored URI and, when none
 * exists, showing the unsaved-contact dialog from the owner's chat screen.
 */
package unnamed;

import android.view.View;

import com.dortatra.wcl.URI;

class AttachmentLongClickListener implements View.OnLongClickListener {
    final MessageEntryPresenter fragment;
    final URI uri;

    AttachmentLongClickListener(MessageEntryPresenter fragment, URI uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press only when the dialog is shown; a known contact
        // returns false, leaving the event unconsumed.
        if (com.calmetra.wmc.utils.ContactUtils.getContactByUri(this.uri) == null) {
            com.calmetra.wmc.chats.ChatUtils.showUnsavedContactDialog(fragment.chatScreen, this.uri);
            return true;
        } else {
            return false;
        }
    }
}
