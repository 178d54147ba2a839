/*
 * Handles the toolbar's back navigation for SelfieStickerFragment: it sets RESULT_CANCELED with an
 * empty Intent on the host activity and finishes it, so no edited image goes back to the caller.
 */
package com.calmetra.wmc.sketch.selfiesticker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * On back click listener.
 */
class BackClickListener implements View.OnClickListener {

	private final SelfieStickerFragment fragment;

	BackClickListener(SelfieStickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		fragment.getActivity().setResult(Activity.RESULT_CANCELED, intent);
		fragment.getActivity().finish();
	}
}
