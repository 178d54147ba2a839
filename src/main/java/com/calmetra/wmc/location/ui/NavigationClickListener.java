/*
 * Click listener whose every click calls closeActivity on the FavoriteLocationFragment it was
 * built with.
 */
package com.calmetra.wmc.location.ui;

import android.view.View;

class NavigationClickListener implements View.OnClickListener {

	private final FavoriteLocationFragment owner;

	NavigationClickListener(FavoriteLocationFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.closeActivity();
	}
}
