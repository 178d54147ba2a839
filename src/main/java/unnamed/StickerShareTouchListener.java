/*
 * Drives drag-to-share for favourite stickers on the quick share screen, with all of its state
 * kept in QuickShareFragment fields. A down event marks the screen as touched. Each move hit-tests
 * the raw pointer against the sticker previews, highlights the first one under it, records that
 * sticker and updates the icon and hint text. Releasing shares that favourite sticker or, when
 * none is chosen, the sticker items, then hides the action views and detaches the listener from
 * the touch view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.chats.quickshare.components.QuickShareItem;

/**
 * Touch listener for sharing favourite stickers by dragging.
 *
 */
class StickerShareTouchListener implements View.OnTouchListener {

    final QuickShareFragment shareScreen;

    StickerShareTouchListener(QuickShareFragment shareScreen) {
        this.shareScreen = shareScreen;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        UiLog.debug(shareScreen.logTag, "Share Favourite Sticker Touch event:" + event.toString());

        boolean itemEntered = false;

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                shareScreen.touchingScreen = true;
                break;

            case MotionEvent.ACTION_MOVE:
                // Only the first preview that contains the point gets state 1. Every other
                // preview, including later overlapping ones, is reset to 0 on each move, so at
                // most one is highlighted.
                for (StickerPreviewHolder holder : shareScreen.stickerItems) {
                    QuickShareItem aux = holder.getItem();
                    if (!itemEntered && aux.containsPoint(event.getRawX(), event.getRawY())) {
                        itemEntered = true;
                        shareScreen.favouriteSticker = holder.getSticker();
                        aux.setState(1);
                        shareScreen.setIconDrawable(holder.getDrawable());
                    } else {
                        aux.setState(0);
                    }
                }
                if (itemEntered) {
                    shareScreen.showInfoText(shareScreen.getString(R.string.quick_share_alert_label_release_to_send_sticker));
                } else {
                    // Leaving every preview clears the chosen sticker, so a release at that point
                    // shares the sticker items instead.
                    shareScreen.favouriteSticker = null;
                    shareScreen.showDragStickerLabel();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancel whose first pointer has an unknown tool type clears the choice and
                // shares the sticker items without the cleanup below. Any other cancel falls
                // through and ends the same way as a release.
                if (event.getToolType(0) == MotionEvent.TOOL_TYPE_UNKNOWN) {
                    shareScreen.favouriteSticker = null;
                    shareScreen.shareStickerItems();
                    break;
                }
                // fall through
            case MotionEvent.ACTION_UP:
                shareScreen.touchingScreen = false;
                if (shareScreen.favouriteSticker == null) {
                    shareScreen.shareStickerItems();
                } else {
                    shareScreen.shareFavouriteSticker();
                }
                shareScreen.trashAction.setVisibility(View.INVISIBLE);
                shareScreen.quickShareAction.setVisibility(View.INVISIBLE);
                shareScreen.quickShareAction.setState(0);
                shareScreen.secondaryAction.setVisibility(View.INVISIBLE);
                shareScreen.secondaryAction.setState(0);
                // Detaching the listener ends the gesture handling, so a new drag needs the
                // listener to be set again.
                shareScreen.touchView.setOnTouchListener(null);
                break;
        }

        // Always consumes the event; returning true for the down event is what makes the view keep
        // receiving the rest of the gesture.
        return true;
    }
}
