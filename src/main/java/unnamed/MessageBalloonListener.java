/*
 * Forwards gestures and lifecycle events from a message balloon to its MessageEntryPresenter and
 * to that item's chat screen. Gesture callbacks do nothing when the item has no chat screen or the
 * screen reports background work, and selection also requires an editable item.
 */
package unnamed;

import com.calmetra.wmc.components.MessageEntryBalloonContainerView;

/**
 * A pre-defined {@link MessageEntryBalloonContainerView.BalloonListener} for use in item message balloons
 *
 */
class MessageBalloonListener implements MessageEntryBalloonContainerView.BalloonListener {
    final MessageEntryPresenter item;

    MessageBalloonListener(MessageEntryPresenter item) {
        this.item = item;
    }

    @Override
    public void onActionModeRequested() {
        if (item.chatScreen != null) {
            if (!item.chatScreen.isBackgroundBusy()) {
                item.chatScreen.activateActionMode();
            }
        }
    }

    @Override
    public void onSelectionRequested() {
        if (item.chatScreen == null || item.chatScreen.isBackgroundBusy()) {
            return;
        }
        if (item.isEditable()) {
            item.chatScreen.toggleSelection(item);
            // A position of -1 is skipped, so only a row found in the adapter gets its selection
            // updated.
            int position = item.chatScreen.getAdapter().findPositionOf(item);

            if (position != -1) {
                item.selectionController.updateSelection(position);
            }
        }
    }

    @Override
    public void onRecycled() {
        item.onRecycle();
    }

    @Override
    public void onAttached() {
        item.onAttach();
    }
}
