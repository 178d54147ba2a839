/*
 * Routes click gestures on a chat message container to the presenter it was created for. A single
 * click attaches it, while long and double clicks start action mode or toggle selection.
 */
package unnamed;

import com.calmetra.wmc.chats.ui.messages.ChatMessageContainerView;

class ContainerListener implements ChatMessageContainerView.ClickListener {

    final MessageEntryPresenter item;

    ContainerListener(MessageEntryPresenter presenter) {
        item = presenter;
    }

    @Override
    public void onLongClick() {
        if (item.chatScreen != null) {
            // A long press does nothing while the chat screen is busy in the background or the
            // message is not editable.
            if (item.chatScreen.isBackgroundBusy() || !item.isEditable()) {
                return;
            }
            item.chatScreen.activateActionMode();
        }
    }

    @Override
    public void onDoubleClick() {
        if (item.chatScreen != null && !item.chatScreen.isBackgroundBusy() && item.isEditable()) {
            item.chatScreen.toggleSelection(item);
            int position = item.chatScreen.getAdapter().findPositionOf(item);
            // findPositionOf gives -1 when the item is not in the adapter, and only a found row is
            // refreshed.
            if (position != -1) {
                item.selectionController.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onClick() {
        item.onAttach();
    }
}
