/*
 * Toolbar navigation click listener that finishes the given fragment's host activity through
 * ActivityUtils and touches no other state.
 */
package com.calmetra.wmc.blacklist.ui;

import android.view.View;

import com.calmetra.wmc.utils.ActivityUtils;

class KeyboardHideClickListener implements View.OnClickListener {

	private final ManageBlockedFragment fragment;

	KeyboardHideClickListener(ManageBlockedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ActivityUtils.finishActivity(fragment.getActivity());
	}

}
