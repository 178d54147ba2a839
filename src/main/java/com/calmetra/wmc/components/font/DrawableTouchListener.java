/*
 * Turns a finger lift on a FontEditText into a drawable-click callback by testing the touch point
 * against each set compound drawable in turn: left, right, top, then bottom.
 */
package com.calmetra.wmc.components.font;

import android.view.MotionEvent;
import android.view.View;

class DrawableTouchListener implements View.OnTouchListener {

    final FontEditText editText;

    DrawableTouchListener(FontEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP is tested; all other events return false, so the view keeps its normal
        // touch handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Hit areas are the drawable's bounds measured from the view edge. For example, a view
            // 300 px wide with a 40 px right drawable reports right for x ≥ 260. The first match
            // wins, so a corner touch reports left or right before top or bottom. On any match
            // editText.listener is called, so it must be set.
            if (editText.leftDrawable != null && event.getX() <= editText.leftDrawable.getBounds().width()) {
                editText.listener.onDrawableClick(2); // left
                return true;
            }
            if (editText.rightDrawable != null && event.getX() >= (editText.getWidth() - editText.rightDrawable.getBounds().width())) {
                editText.listener.onDrawableClick(3); // right
                return true;
            }
            if (editText.topDrawable != null && event.getY() <= editText.topDrawable.getBounds().height()) {
                editText.listener.onDrawableClick(0); // top
                return true;
            }
            if (editText.bottomDrawable != null && event.getY() >= (editText.getHeight() - editText.bottomDrawable.getBounds().height())) {
                editText.listener.onDrawableClick(1); // bottom
                return true;
            }
        }
        return false;
    }
}
