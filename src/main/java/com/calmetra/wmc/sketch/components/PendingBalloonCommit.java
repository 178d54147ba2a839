package com.calmetra.wmc.sketch.components;

import com.calmetra.wmc.components.LimitedEditText;

import unnamed.SoftKeyboardUtils;

/**
 * Turns the open balloon into a sticker. It runs from a touch on the drawing area or from
 * commitPendingBalloon, and clears the owner's reference so it is not run again.
 */
class PendingBalloonCommit implements Runnable
{
    final BalloonItemClickListener host;
    final LimitedEditText text;
    final int index;

    PendingBalloonCommit(final BalloonItemClickListener host, LimitedEditText text, int index)
    {
        this.host = host;
        this.text = text;
        this.index = index;
    }

    @Override
    public void run()
    {
        // Cleared first, so commitPendingBalloon, which requires the saved flag, will not run this
        // commit again.
        this.host.owner.toolbox.setSaved(false);

        // Hide keyboard
        SoftKeyboardUtils.hideKeyboardFor(text);

        // Save full text balloon
        String stickerPath = host.owner.saveBalloonImage(text, host.balloonStore);

        // Create balloon sticker for installed sketch view
        host.owner.addBalloonSticker(stickerPath, index, host.balloonStore, text);

        // Remove it from the main view now
        this.host.topLayout.removeView(text);

        // Remove current balloon reference in model
        this.host.owner.toolbox.setBrushSize(-1);
        // The -1 and null values undo the balloon view id and list position stored in onItemClick.
        this.host.owner.toolbox.setLayerCount(-1);
        this.host.owner.toolbox.setExportPath(null);

        // Remove current pending commit reference
        this.host.owner.pendingCommit = null;
    }
}
