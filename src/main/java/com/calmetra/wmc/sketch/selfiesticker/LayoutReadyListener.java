/*
 * Waits until the fragment's canvasLayout has been laid out with a nonzero width and height, then
 * unregisters itself and calls setUpCanvas. Removing the listener first stops later layout passes
 * from building the canvas again.
 */
package com.calmetra.wmc.sketch.selfiesticker;

import android.view.ViewTreeObserver;

import com.calmetra.wmc.utils.CompatibilityUtils;

/**
 * Layout ready listener
 */
class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final SelfieStickerFragment fragment;

	LayoutReadyListener(SelfieStickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {
		if (fragment.canvasLayout.getWidth() != 0 && fragment.canvasLayout.getHeight() != 0) {
			CompatibilityUtils.removeGlobalLayoutListener(fragment.canvasLayout.getViewTreeObserver(), this);

			fragment.setUpCanvas();
		}
	}
}
