/*
 * Handles the toolbar Done item by finishing any pending edit, clearing the sticker selection,
 * disabling drawing and starting PrepareImageToSaveTask. Other items return false and are not
 * consumed.
 */
package com.calmetra.wmc.sketch;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.galsavik.join.R;

import unnamed.PrepareImageToSaveTask;

class DoneMenuListener implements Toolbar.OnMenuItemClickListener {
    final SketchFragment fragment;

    /**
     * Default constructor.
     *
     * @param fragment SketchFragment instance.
     */
    DoneMenuListener(SketchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done:

                // finish the pending edit first, if any
                if (fragment.controller.isEditing()) {
                    // The finish action runs only while the controller is editing and an action is
                    // registered; otherwise nothing is finalized.
                    if (fragment.toolboxController.getFinishEditAction() != null) {
                        fragment.toolboxController.getFinishEditAction().run();
                    }
                }
                fragment.stickerLayer.clearSelection();

                // Drawing is switched off before the save task takes the controller, so touches
                // stop changing the image while it is prepared.
                fragment.controller.setDrawingEnabled(false);
                new PrepareImageToSaveTask(fragment.getActivity(), fragment.controller, fragment.stickerLayer,
                        fragment.previewImage, fragment.backgroundImageView).execute();
                return true;

            default:
                break;
        }

        return false;
    }
}
