/*
 * Handles confirmation of the rename dialog. It trims the entered text, closes the dialog, then
 * writes the new name into the Place and into the owner's places list at the stored index. It then
 * sends the update through the geolocation API with a PlaceUpdateHandler, which later refreshes
 * the marker.
 */
package com.calmetra.wmc.location.ui;

import android.text.TextUtils;

import com.dortatra.wcl.Place;
import com.dortatra.wcl.api.GeolocationAPI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.AccountApiProvider;

import unnamed.CustomDialogFragment;
import unnamed.DialogManager;
import unnamed.UiCallback;

class PlaceRenameAction implements UiCallback {
	final FavoriteLocationFragment owner;
	final Place place;
	final int index;

	PlaceRenameAction(FavoriteLocationFragment owner, Place place, int index) {
		this.owner = owner;
		this.place = place;
		this.index = index;
	}

	@Override
	public void handleUiEvent(BaseFragment caller) {
		// The caller must be the CustomDialogFragment holding the input; any other type makes this
		// cast throw.
		CustomDialogFragment dialog = (CustomDialogFragment) caller;
		String placeName = dialog.getInputText().trim();
		// Blank or whitespace-only input returns before anything else and leaves the dialog open.
		if (TextUtils.isEmpty(placeName)) {
			return;
		}

		// Remove rename dialog
		DialogManager.get().removeDialog(dialog);

		// Get WCL Geolocation API
		GeolocationAPI geolocationAPI = AccountApiProvider.getGeolocationApi();
		// Without an API the dialog is already closed, but the place and the list stay unchanged.
		if (geolocationAPI == null) {
			return;
		}

		// Update the place and the stored list
		place.setName(placeName);
		place.setAddress(place.getAddress());
		place.setLatitude(place.getLatitude());
		place.setLongitude(place.getLongitude());
		place.setPrecision(0.0);
		owner.places.set(index, place);
		// Rename the user location
		geolocationAPI.updatePlace(new PlaceUpdateHandler(this, placeName), place);
	}
}
