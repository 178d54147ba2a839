/*
 * Handles a tap on an entry of the balloon list by building a new editable text balloon. It clears
 * existing highlights, hides the list, styles the text view from the tapped position, binds
 * callbacks, places the view on the top layout and opens the keyboard. It then records the view id
 * and position on the owner's toolbox, stores a pending commit and swaps the touch handler on
 * touchView.
 */
package com.calmetra.wmc.sketch.components;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calmetra.wmc.components.LimitedEditText;

import unnamed.ImageCache;
import unnamed.FileStoreAccess;
import unnamed.SoftKeyboardUtils;
import unnamed.ToolboxImageAdapter;

class BalloonItemClickListener implements AdapterView.OnItemClickListener
{
    /**
     * All fields are assigned once in the constructor and shared with the objects created in
     * onItemClick.
     */
    final SketchBalloonController owner;
    final LinearLayout container;
    final ToolboxImageAdapter adapter;
    final ImageCache editCallback;
    final RelativeLayout topLayout;
    final FileStoreAccess balloonStore;
    final View touchView;
    final View.OnTouchListener touchListener;

    BalloonItemClickListener(
        SketchBalloonController owner,
        final LinearLayout container,
        final ToolboxImageAdapter adapter,
        final ImageCache callback,
        final RelativeLayout topLayout,
        final FileStoreAccess storage,
        final View touchView,
        final View.OnTouchListener touchListener)
    {
        this.owner = owner;
        this.container = container;
        this.adapter = adapter;
        this.editCallback = callback;
        this.topLayout = topLayout;
        this.balloonStore = storage;
        this.touchView = touchView;
        this.touchListener = touchListener;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, int position, long id)
    {
        owner.stickerLayer.clearHighlight();
        // The balloon layer may be absent and is null-checked, while stickerLayer is used without
        // a check.
        if (owner.balloonLayer != null)
        {
            owner.balloonLayer.clearHighlight();
        }

        // Hide the balloon list
        container.setVisibility(View.GONE);

        // Create balloon
        LimitedEditText currentText = (LimitedEditText) owner.createBalloonText();

        // First item has a transparent background
        if (position == 0)
        {
            // Colour 0 has zero alpha, so the balloon has no visible background.
            currentText.setBackgroundColor(0);
        }
        else
        {
            // The adapter maps the same position to a drawable, so position 3 uses
            // getResourceId(3).
            currentText.setBackgroundResource(adapter.getResourceId(position));
        }

        // Make balloon editable
        owner.toolbox.setSaved(true);

        // Install callbacks
        owner.bind(editCallback, currentText);

        // Add text view on top of layout
        topLayout.addView(currentText);

        // Show keyboard
        SoftKeyboardUtils.showKeyboard(currentText);

        // Add the new balloon as a new action to model
        this.owner.toolbox.setBrushSize(currentText.getId());
        this.owner.toolbox.setLayerCount(position);

        // Save components state
        this.owner.pendingCommit = new PendingBalloonCommit(this, currentText, position);
        // Both new objects receive this listener, so they can reach its captured views, store and
        // owner.
        this.touchView.setOnTouchListener(new ResetTouchListener(this));
    }
}
