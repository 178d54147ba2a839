/*
 * Relays drag events from a DraggableImageView on the incoming call screen to the owning
 * IngoingCallControlFragment. The handler captures the dragged view, the selected-URI list, an
 * image and a title so that each callback can hand them back to the owner. A confirmed drag
 * answers as a video call, a finished drag resets the views, and progress updates are forwarded
 * with every value.
 */
package com.calmetra.wmc.calls.ui;

import android.widget.ImageView;

import com.calmetra.wmc.components.font.FontTextView;

import java.util.ArrayList;

class ImageDragHandler implements DraggableImageView.DragCallback {

    final IngoingCallControlFragment owner;

    final DraggableImageView dragView;

    /**
     * The same list instance is passed to the owner on every progress and finish callback, so the
     * owner sees changes made to it elsewhere.
     */
    final ArrayList selectedUris;
    final ImageView imageView;
    final FontTextView titleView;

    ImageDragHandler(IngoingCallControlFragment ingoingcallcontrolfragment,
                     DraggableImageView draggableimageview, ArrayList arraylist,
                     ImageView imageview, FontTextView fonttextview) {
        owner = ingoingcallcontrolfragment;
        dragView = draggableimageview;
        selectedUris = arraylist;
        imageView = imageview;
        titleView = fonttextview;
    }

    @Override
    public void onDragConfirmed() {
        // Only the confirm callback answers the call; progress and finish just update or reset the
        // views.
        owner.answerVideoCall();
    }

    @Override
    public void onDragFinished() {
        owner.resetDragViews(selectedUris, titleView, imageView);
    }

    @Override
    public void onDragProgress(float progress, boolean confirmed) {
        // The arguments are reordered for the owner, with confirmed passed before progress.
        owner.updateDragProgress(dragView, selectedUris, imageView, titleView, confirmed, progress);
    }
}
