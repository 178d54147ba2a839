/*
 * Commits a text balloon on the first touch of the touch view after onStart rebuilt it. It puts
 * the fragment's StickerTouchListener back, clears the saved flag and hides the keyboard. It then
 * saves the text as a balloon sticker at the given index and removes the edit field.
 */
package com.calmetra.wmc.sketch.selfiesticker;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.calmetra.wmc.components.LimitedEditText;

import unnamed.SoftKeyboardUtils;

/**
 * Text balloon touch listener.
 */
class TextBalloonTouchListener implements View.OnTouchListener {

	private final SelfieStickerFragment fragment;
	private final View view;
	private final LimitedEditText editText;
	private final int index;
	private final RelativeLayout layout;

	TextBalloonTouchListener(SelfieStickerFragment fragment, View view, LimitedEditText editText, int index,
			RelativeLayout layout) {
		this.fragment = fragment;
		this.view = view;
		this.editText = editText;
		this.index = index;
		this.layout = layout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Restoring the normal listener first means this handler runs for a single touch only.
		view.setOnTouchListener(fragment.touchListener);
		fragment.controller.setSaved(false);
		SoftKeyboardUtils.hideKeyboardFor(editText);

		// save to resource
		String path = fragment.layerManager.saveBalloonImage(editText, fragment.assetReader);
		// add balloon to the stickerLayer
		fragment.layerManager.addBalloonSticker(path, index, fragment.assetReader, editText);
		layout.removeView(editText);

		// Reset controller.
		fragment.controller.setBrushSize(-1);
		// Brush size -1 and layer count -1 reset the view id and style index that onStart reads,
		// and a null export path drops the stored text.
		fragment.controller.setLayerCount(-1);
		fragment.controller.setExportPath(null);

		return true;
	}
}
