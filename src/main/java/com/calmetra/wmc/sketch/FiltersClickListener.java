/*
 * Opens the filters panel after clearing any sticker selection, then marks the controller's panel
 * as open.
 */
package com.calmetra.wmc.sketch;

import android.view.View;

class FiltersClickListener implements View.OnClickListener {
    final SketchFragment fragment;

    /**
     * Default constructor.
     *
     * @param fragment SketchFragment instance.
     */
    FiltersClickListener(SketchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.stickerLayer.clearSelection();
        fragment.showPanel(SketchConstants.PanelTab.FILTERS);
        fragment.controller.setPanelOpen(true);
    }
}
