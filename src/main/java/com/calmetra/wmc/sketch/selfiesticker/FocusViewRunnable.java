package com.calmetra.wmc.sketch.selfiesticker;

import android.view.View;

import unnamed.SoftKeyboardUtils;

/**
 * Runnable used to show the keyboard for a certain view.
 */
class FocusViewRunnable implements Runnable {

	private final SelfieStickerFragment fragment;
	private final View view;

	FocusViewRunnable(SelfieStickerFragment fragment, View view) {
		this.fragment = fragment;
		this.view = view;
	}

	@Override
	public void run() {
		// Runs 100 ms after requestFocus in onStart, once the view holds focus.
		SoftKeyboardUtils.showKeyboard(view);
	}
}
