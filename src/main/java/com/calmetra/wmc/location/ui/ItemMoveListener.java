/*
 * UI callback that finds its stored view's position in the LocationSliderFragment and asks
 * FavoriteLocationFragment to show the rename dialog for that index.
 */
package com.calmetra.wmc.location.ui;

import android.view.View;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class ItemMoveListener implements UiCallback {
	private final FavoriteLocationFragment owner;
	private final LocationSliderFragment adapter;
	private final View view;

	ItemMoveListener(FavoriteLocationFragment owner, LocationSliderFragment adapter, View view) {
		this.owner = owner;
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public void handleUiEvent(BaseFragment caller) {
		int index = adapter.getPositionOfView(view);
		owner.showRenameDialog(index);
	}
}
