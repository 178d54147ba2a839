/*
 * Handles a UI callback for a slider item: it finds the view's position in the slider, removes
 * that location from the owner, then shows the entry at that index if it still has coordinates.
 */
package com.calmetra.wmc.location.ui;

import android.view.View;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.LocationListItem;
import unnamed.UiCallback;

class ItemSelectListener implements UiCallback {
	private final FavoriteLocationFragment owner;
	private final LocationSliderFragment adapter;
	private final View view;

	ItemSelectListener(FavoriteLocationFragment owner, LocationSliderFragment adapter, View view) {
		this.owner = owner;
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public void handleUiEvent(BaseFragment caller) {
		int index = adapter.getPositionOfView(view);
		owner.removeLocation(index);
		LocationListItem item = adapter.getEntry(index);
		// Entries without coordinates cannot be centred on, so they are skipped.
		if (item != null && item.getLatLng() != null) {
			owner.showEntry(item);
		}
	}
}
