/*
 * Posted with a 100 ms delay by SelfieStickerFragment.onStart after a rebuilt text balloon
 * requests focus; when it runs it shows the soft keyboard for that LimitedEditText.
 */
package com.calmetra.wmc.sketch.selfiesticker;

import com.calmetra.wmc.components.LimitedEditText;

import unnamed.SoftKeyboardUtils;

/**
 * Runnable used to show the keyboard for the {@link LimitedEditText}.
 */
class FocusEditTextRunnable implements Runnable {

	private final SelfieStickerFragment fragment;
	private final LimitedEditText editText;

	FocusEditTextRunnable(SelfieStickerFragment fragment, LimitedEditText editText) {
		this.fragment = fragment;
		this.editText = editText;
	}

	@Override
	public void run() {
		SoftKeyboardUtils.showKeyboard(editText);
	}
}
