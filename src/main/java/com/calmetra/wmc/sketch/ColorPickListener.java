/*
 * Applies a color chosen in the picker to the sketch brush and restores full opacity. It then
 * swaps the picker panel back to the brushes toolbox.
 */
package com.calmetra.wmc.sketch;

import android.view.View;

import com.calmetra.wmc.components.colorpicker.ColorSelectionListener;

class ColorPickListener implements ColorSelectionListener {

    final SketchFragment fragment;

    /**
     * Default constructor.
     *
     * @param fragment SketchFragment instance.
     */
    ColorPickListener(SketchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onColorSelected(int newColor) {
        fragment.controller.getBrush().setColor(newColor);
        fragment.controller.getBrush().setAlpha(255); // Reset alpha
        // Progress 32 maps to 32 * 8 = 256 in OpacitySeekListener, which clamps it to 255. This
        // keeps the slider consistent with the alpha reset.
        fragment.opacitySeekBar.setProgress(32); // 32 * 8 maps to full opacity
        fragment.updateBrushColor();
        fragment.toolboxController.setViewVisibility(fragment.colorPickerView, View.GONE);
        fragment.toolboxController.setViewVisibility(fragment.brushesToolbox, View.VISIBLE);
    }

    @Override
    public void onImageSelected(int index) {

    }

}
