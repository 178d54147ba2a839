/*
 * Drag callback for the reject-with-message control. Progress and reset go to the fragment's
 * shared helpers, and a confirmed drag only calls actionListener.onActionRequested without
 * rejecting the call here.
 */
package com.calmetra.wmc.calls.ui;

import android.widget.ImageView;

import com.calmetra.wmc.components.font.FontTextView;

import java.util.ArrayList;

import unnamed.UiLog;

class RejectWithMessageDragCallback implements DraggableImageView.DragCallback {
    final IngoingCallControlFragment owner;
    final DraggableImageView dragView;
    final ArrayList dialNumbers;
    final ImageView icon;
    final FontTextView label;

    RejectWithMessageDragCallback(IngoingCallControlFragment ownerFragment, DraggableImageView view,
                                  ArrayList list, ImageView iconView, FontTextView textView) {
        this.owner = ownerFragment;
        this.dragView = view;
        this.dialNumbers = list;
        this.icon = iconView;
        this.label = textView;
    }

    @Override
    public void onDragProgress(float progress, boolean isMaxProgress) {
        this.owner.updateDragProgress(this.dragView, this.dialNumbers, this.icon,
                this.label, isMaxProgress, progress);
    }

    @Override
    public void onDragConfirmed() {
        UiLog.debug(this.owner.logTag, "rejectWithMessage");
        // actionListener is dereferenced without a null check, so it must be set before this
        // control can be dragged.
        this.owner.actionListener.onActionRequested();
    }

    @Override
    public void onDragFinished() {
        this.owner.resetDragViews(this.dialNumbers, this.label, this.icon);
    }
}
