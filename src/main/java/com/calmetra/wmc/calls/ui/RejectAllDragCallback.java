/*
 * Drag callback for the reject-on-all-extensions control. Progress and finish reset go to the
 * shared drag helpers of IngoingCallControlFragment, and a confirmed drag disables the buttons,
 * rejects the pending call on all extensions through the controller, forwards a click, and blocks
 * further call actions.
 */
package com.calmetra.wmc.calls.ui;

import android.widget.ImageView;

import com.calmetra.wmc.components.font.FontTextView;

import java.util.ArrayList;

import unnamed.UiLog;

class RejectAllDragCallback implements DraggableImageView.DragCallback {
    final IngoingCallControlFragment owner;
    final ArrayList dialNumbers;
    final DraggableImageView dragView;
    final ImageView icon;
    final FontTextView label;

    RejectAllDragCallback(IngoingCallControlFragment ownerFragment, ArrayList list,
                          DraggableImageView view, ImageView iconView, FontTextView textView) {
        this.owner = ownerFragment;
        this.dialNumbers = list;
        this.dragView = view;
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
        UiLog.debug(this.owner.logTag, "rejectCallOnAll");
        // The overlay fragment is shown and then hidden immediately, in that order.
        this.owner.showOverlayFragment();
        this.owner.hideOverlayFragment();
        // Buttons are disabled before the reject request, so no other action can start while it is
        // in flight.
        this.owner.disableAllButtons(this.dialNumbers);
        this.owner.callsController.rejectPendingCallOnAllExtensions();
        if (this.owner.rejectClickListener != null) {
            // The drag view is passed as the click source to the optional reject listener.
            this.owner.rejectClickListener.onClick(this.dragView);
        }
        // Set last, after the reject request and listener call.
        this.owner.callActionsDisabled = true;
    }

    @Override
    public void onDragFinished() {
        this.owner.resetDragViews(this.dialNumbers, this.label, this.icon);
    }
}
