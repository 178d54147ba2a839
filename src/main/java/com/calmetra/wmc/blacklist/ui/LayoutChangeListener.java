package com.calmetra.wmc.blacklist.ui;

import android.view.View;

/**
 * When the list's height changes, the fast scroller's visibility is checked again after the next
 * layout.
 */
class LayoutChangeListener implements View.OnLayoutChangeListener {

	final ManageBlockedFragment fragment;

	LayoutChangeListener(ManageBlockedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if (top != oldTop || bottom != oldBottom) {
			fragment.attachVisibilityListener();
		}
	}
}
