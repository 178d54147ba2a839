/*
 * Opens the stickers panel after clearing any sticker selection, fills its list through
 * setupStickersList, then marks the controller's panel as open.
 */
package com.calmetra.wmc.sketch;

import android.view.View;

class StickersClickListener implements View.OnClickListener {
    final SketchFragment fragment;

    /**
     * Default constructor.
     *
     * @param fragment SketchFragment instance.
     */
    StickersClickListener(SketchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.stickerLayer.clearSelection();
        fragment.showPanel(SketchConstants.PanelTab.STICKERS);
        fragment.setupStickersList();
        fragment.controller.setPanelOpen(true);
    }
}
