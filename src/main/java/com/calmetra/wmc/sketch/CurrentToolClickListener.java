/*
 * Clears any sticker selection, then reopens the panel of the current tool. When no tool has been
 * chosen yet, nothing else happens.
 */
package com.calmetra.wmc.sketch;

import android.view.View;

class CurrentToolClickListener implements View.OnClickListener {

    final SketchFragment fragment;

    /**
     * Default constructor.
     *
     * @param fragment SketchFragment instance.
     */
    CurrentToolClickListener(SketchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.stickerLayer.clearSelection();

        if (fragment.currentTool != null) {
            fragment.showPanel(fragment.currentTool);
        }
    }
}
