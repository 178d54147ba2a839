/*
 * Turns taps and long presses on the chat's message list into item actions through a
 * GestureDetector. Each handler reports the interaction to the owner and finds the child view
 * under the touch point. It then maps that view to an adapter position and item, and lets the
 * item's handleTouch decide whether the raw screen coordinates hit it. A miss clears the empty
 * area and hides the bottom panels. A hit toggles selection when the toolbar is in action mode, or
 * otherwise invokes the item.
 */
package com.calmetra.wmc.chats.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.calmetra.wmc.utils.AppUtils;

import unnamed.ChatItem;
import unnamed.UiLog;

class ChatListGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ChatBaseFragment owner;

    ChatListGestureListener(ChatBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        UiLog.debug(this.owner.logTag, "setListListeners | onDoubleTap");
        this.owner.onListInteraction();
        // findChildViewUnder takes coordinates local to the list, while handleTouch below receives
        // raw screen coordinates.
        View child = this.owner.messageList.findChildViewUnder(e.getX(), e.getY());
        int position = this.owner.messageList.getChildAdapterPosition(child);
        ChatItem item = this.owner.messageAdapter.getItemAt(position);

        // A null item is treated the same as a touch that the item does not claim.
        if (item == null || !item.handleTouch(child, e.getRawX(), e.getRawY())) {
            this.owner.messageAdapter.onEmptyAreaTapped();
            this.owner.hideBottomPanels();
        } else if (this.owner.isToolbarInActionMode()) {
            this.owner.toggleItemSelection(item, position);
        } else {
            item.onRecycle();
        }
        // Returning true consumes the double tap.
        return true;
    }


    @Override
    public void onLongPress(MotionEvent e) {
        UiLog.debug(this.owner.logTag, "setListListeners | onLongPress");
        AppUtils.hapticFeedback(this.owner);
        this.owner.onListInteraction();
        View child = this.owner.messageList.findChildViewUnder(e.getX(), e.getY());
        int position = this.owner.messageList.getChildAdapterPosition(child);
        ChatItem item = this.owner.messageAdapter.getItemAt(position);

        // Selection starts only for an editable item that is actually hit; anything else,
        // including empty space, opens the background picker.
        if (item != null && item.isEditable() && item.handleTouch(child, e.getRawX(), e.getRawY())) {
            this.owner.startItemSelection(item, position);
        } else {
            this.owner.showBackgroundPicker();
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        UiLog.debug(this.owner.logTag, "setListListeners | onSingleTapUp");
        this.owner.onListInteraction();
        View child = this.owner.messageList.findChildViewUnder(e.getX(), e.getY());
        int position = this.owner.messageList.getChildAdapterPosition(child);
        ChatItem item = this.owner.messageAdapter.getItemAt(position);

        if (item == null || !item.handleTouch(child, e.getRawX(), e.getRawY())) {
            this.owner.messageAdapter.onEmptyAreaTapped();
            this.owner.hideBottomPanels();
        } else if (this.owner.isToolbarInActionMode()) {
            this.owner.toggleItemSelection(item, position);
        } else {
            // In normal mode a single tap calls onAttach on the item, whereas a double tap calls
            // onRecycle.
            item.onAttach();
        }
        return true;
    }
}
