/*
 * Passes a long press detected by a GestureDetector to the sticker layer's long-press callback and
 * does nothing when none is set. Other gestures keep the SimpleOnGestureListener defaults.
 */
package com.calmetra.wmc.sketch.components;

import android.view.GestureDetector;
import android.view.MotionEvent;

class StickerLongPressListener extends GestureDetector.SimpleOnGestureListener
{
    final SketchStickerLayer layer;

    StickerLongPressListener(final SketchStickerLayer layer)
    {
        this.layer = layer;
    }

    @Override
    public void onLongPress(MotionEvent event)
    {
        if (layer.longPressCallback != null)
        {
            layer.longPressCallback.onAction();
        }
    }
}
