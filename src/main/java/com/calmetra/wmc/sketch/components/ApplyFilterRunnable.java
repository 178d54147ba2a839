/*
 * Carries a filter choice to the UI thread: when run, it marks the adapter's item at the stored
 * position as selected, then applies that item's filter to the GPUImage view through a new
 * PhotoEffects.
 */
package com.calmetra.wmc.sketch.components;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import unnamed.FilterAdapter;

class ApplyFilterRunnable implements Runnable {
    final FilterAdapter adapter;
    final int position;
    final GPUImageView view;
    final SketchDocument sketch;

    ApplyFilterRunnable(SketchDocument document, FilterAdapter adapter, int position, GPUImageView view) {
        this.sketch = document;
        this.adapter = adapter;
        this.position = position;
        this.view = view;
    }

    @Override
    public void run() {
        adapter.setSelectedPosition(position);
        new PhotoEffects().applyFilter(view, adapter.getItem(position));
    }
}
