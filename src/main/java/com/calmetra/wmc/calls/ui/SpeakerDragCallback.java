/*
 * Drag callback for the speaker control on the incoming call screen. Progress and reset go to the
 * fragment's shared helpers, and a confirmed drag answers the call as audio through
 * answerAudioCall.
 */
package com.calmetra.wmc.calls.ui;

import android.widget.ImageView;

import com.calmetra.wmc.components.font.FontTextView;

import java.util.ArrayList;

class SpeakerDragCallback implements DraggableImageView.DragCallback {
    final IngoingCallControlFragment owner;
    final DraggableImageView dragView;
    final ArrayList dialNumbers;
    final ImageView icon;
    final FontTextView label;

    SpeakerDragCallback(IngoingCallControlFragment ownerFragment, DraggableImageView view,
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
        // The answer is started directly from the drag callback.
        this.owner.answerAudioCall();
    }

    @Override
    public void onDragFinished() {
        this.owner.resetDragViews(this.dialNumbers, this.label, this.icon);
    }
}
