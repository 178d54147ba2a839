package com.calmetra.wmc.chats.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards touch events to the fragment's touch listener, if any, without consuming them.
 */
class TouchForwardListener implements View.OnTouchListener {

    final ChatInputFormFragment fragment;

    TouchForwardListener(ChatInputFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (fragment.touchListener != null) {
            fragment.touchListener.onTouch(view, event);
        }
        // Always returns false, so the view still handles the touch whatever the forwarded
        // listener returns.
        return false;
    }
}
