/*
 * Turns opacity slider movement into brush alpha and refreshes the color preview on every change.
 * The fuller updateBrushColor runs only when the slider is released.
 */
package com.calmetra.wmc.sketch;

import android.widget.SeekBar;

class OpacitySeekListener implements SeekBar.OnSeekBarChangeListener {

    final SketchFragment fragment;

    /**
     * Default constructor.
     *
     * @param fragment SketchFragment instance.
     */
    OpacitySeekListener(SketchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Brush alpha is kept between 10 and 255
        int alphaOpacity = fragment.opacitySeekBar.getProgress() * 8;
        // Reads the fragment's slider rather than the progress argument. Progress 0 gives 10, 20
        // gives 160, and 32 gives 256, which is clamped to 255.
        alphaOpacity = alphaOpacity > 10 ? alphaOpacity : 10;
        alphaOpacity = alphaOpacity < 255 ? alphaOpacity : 255;

        fragment.controller.getBrush().setAlpha(alphaOpacity);
        fragment.refreshBrushColorView();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        fragment.updateBrushColor();
    }
}
