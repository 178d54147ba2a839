/*
 * One-shot global layout listener: on the next layout pass it unregisters itself from the observer
 * it was created with. It then shows the fast scroller only when the contact list can still scroll
 * down.
 */
package com.calmetra.wmc.blacklist.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.calmetra.wmc.utils.CompatibilityUtils;

class ListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ManageBlockedFragment fragment;
	final ViewTreeObserver observer;

	ListLayoutListener(ManageBlockedFragment fragment, ViewTreeObserver observer) {
		this.fragment = fragment;
		this.observer = observer;
	}

	@Override
	public void onGlobalLayout() {
		CompatibilityUtils.removeGlobalLayoutListener(observer, this);
		fragment.fastScroller.setVisibility(fragment.canScrollDown() ? View.VISIBLE : View.GONE);
	}

}
