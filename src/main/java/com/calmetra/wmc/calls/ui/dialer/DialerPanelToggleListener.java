/*
 * Click handler that scales the clicked button out and brings the keypad container back by
 * resetting its translation: Y in portrait, X in landscape.
 */
package com.calmetra.wmc.calls.ui.dialer;

import android.view.View;

import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.ViewAnimationUtils;

/**
 * Toggle button click
 */
class DialerPanelToggleListener implements View.OnClickListener {

    final DialerFragment owner;

    DialerPanelToggleListener(DialerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ViewAnimationUtils.scaleOut(view);
        if (DeviceUtils.isPortrait()) {
            ViewAnimationUtils.resetTranslationY(owner.keypadContainer);
        } else {
            ViewAnimationUtils.resetTranslationX(owner.keypadContainer);
        }
    }
}
