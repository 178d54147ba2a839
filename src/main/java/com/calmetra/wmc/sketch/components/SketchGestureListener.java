/*
 * Routes touches on the sketch surface. onTouch ignores touches inside a visible brush toolbox and
 * hands every event to the sticker layer while the document is editable. Otherwise it feeds a
 * GestureDetector whose down and scroll callbacks, plus the final up event, reach the draw area
 * for single-pointer touches. A long press calls the action callback and flags the next up event.
 */
package com.calmetra.wmc.sketch.components;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galsavik.join.R;
import com.calmetra.wmc.sketch.SketchActionListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class SketchGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    private SketchDocument document;
    private SketchBalloonController toolSelection;
    private GestureDetector detector;
    private SketchStickerLayer stickerLayer;
    private SketchActionListener callback;
    /**
     * Set in onLongPress and consumed on ACTION_UP: compareAndSet(true, false) yields true once
     * and clears the flag, so only the up that ends a long press sees it.
     */
    private AtomicBoolean longPressed = new AtomicBoolean(false);
    private DrawArea drawArea;

    public SketchGestureListener(FragmentActivity activity, SketchDocument document) {
        this.document = document;
        // The draw area is captured once, so the document's initDrawArea must have run before this
        // listener is built.
        this.drawArea = document.getDrawArea();
        detector = new GestureDetector(activity, this);
    }

    public void setCallback(SketchActionListener callback) {
        this.callback = callback;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (toolSelection != null) {
            toolSelection.hideAllBalloons();
        }

        if (!document.isEditable() && e.getPointerCount() < 2) {
            final float x = e.getX();
            final float y = e.getY();
            // tell the draw area
            drawArea.onTouch(e.getAction(), x, y);
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Without a callback, a long press does nothing and does not set the flag.
        if (callback != null) {
            longPressed.set(true);
            callback.onAction();
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        final float x = e2.getX();
        final float y = e2.getY();

        // Multi-touch scrolls and scrolls in edit mode are not passed on and return false.
        if (!document.isEditable() && e2.getPointerCount() < 2) {
            // tell the draw area
            return drawArea.onTouch(e2.getAction(), x, y);
        }
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        // The toolbox is looked up two levels up the view tree; returning false inside it leaves
        // the touch unconsumed by this listener.
        View brushesToolbox = ((View) v.getParent().getParent()).findViewById(R.id.rl_brushesToolbox);
        if (brushesToolbox != null && brushesToolbox.getVisibility() == View.VISIBLE) {
            Rect rect = new Rect(brushesToolbox.getLeft(), brushesToolbox.getTop(), brushesToolbox.getRight(), brushesToolbox.getBottom());
            boolean contains = rect.contains((int) event.getX(), (int) event.getY());
            if (contains) {
                return false;
            }
        }

        // Both are null with the two-argument constructor, so this branch is skipped and all
        // touches go to the detector and draw area.
        if (toolSelection != null && stickerLayer != null) {
            if (document.isEditable()) {
                toolSelection.hideAllBalloons();
                // In edit mode the detector never sees the event, so no down, scroll or long-press
                // handling happens.
                stickerLayer.onTouchEvent(event);
                return true;
            } else {
                stickerLayer.clearHighlight();
            }
        }

        detector.onTouchEvent(event);

        // onSingleTapUp does nothing with the draw area, so the up is forwarded here directly,
        // carrying and clearing the long-press flag.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!document.isEditable() && event.getPointerCount() < 2)
                drawArea.onTouch(event.getAction(), x, y, longPressed.compareAndSet(true, false));
        }
        return true;
    }

    public SketchGestureListener(FragmentActivity activity, SketchDocument document, SketchStickerLayer stickerLayer, SketchBalloonController toolSelection) {
        this.document = document;
        this.toolSelection = toolSelection;
        this.drawArea = document.getDrawArea();
        this.stickerLayer = stickerLayer;
        detector = new GestureDetector(activity, this);
    }

}
