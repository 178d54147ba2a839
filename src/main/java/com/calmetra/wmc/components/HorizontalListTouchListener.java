/*
 * Touch listener that hands each motion event to the list view's gesture detector and reports the
 * event consumed only when the detector does.
 */
package com.calmetra.wmc.components;

import android.view.MotionEvent;
import android.view.View;

/**
 * Simple horizontal list touch listener
 */
class HorizontalListTouchListener implements View.OnTouchListener {

    final HorizontalListView listView;

    HorizontalListTouchListener(HorizontalListView listView) {
        super();
        this.listView = listView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return listView.gestureDetector.onTouchEvent(motionEvent);
    }
}
