/*
 * Applies the size slider to the brush only when it is released. Stroke width is progress plus
 * STROKE_MIN_WIDTH, and stamp size is that width times the fragment's stampMultiplier.
 */
package com.calmetra.wmc.sketch;

import android.widget.SeekBar;

class SizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final SketchFragment fragment;

    /**
     * Default constructor.
     *
     * @param fragment SketchFragment instance.
     */
    SizeSeekListener(SketchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // At progress 0 the width still equals STROKE_MIN_WIDTH, so neither the stroke nor the
        // stamp can fall below that minimum.
        fragment.controller.getBrush().setStampSize((fragment.strokeWidthSeekBar.getProgress() + SketchConstants.STROKE_MIN_WIDTH) * fragment.stampMultiplier);
        fragment.controller.getBrush().setStrokeWidth(fragment.strokeWidthSeekBar.getProgress() + SketchConstants.STROKE_MIN_WIDTH);
    }
}
