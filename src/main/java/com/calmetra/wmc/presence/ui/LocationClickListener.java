/*
 * Click handler for the location row that opens a list dialog with three choices: the current
 * city, a city picked on the map, or no location.
 */
package com.calmetra.wmc.presence.ui;

import android.view.View;

import com.galsavik.join.R;

import unnamed.DialogManager;
import unnamed.ListItemConfig;

class LocationClickListener implements View.OnClickListener {
    final BaseProfileFragment fragment;

    LocationClickListener(BaseProfileFragment baseProfileFragment) {
        fragment = baseProfileFragment;
    }

    @Override
    public void onClick(View view) {
        // Each entry gets its own callback built with this listener, so each callback reaches the
        // profile fragment through this listener's fragment field.
        ListItemConfig.Builder builder = new ListItemConfig.Builder(1, 0);
        builder.setTitle("My profile change location");
        builder.setSubject(fragment.getString(R.string.my_profile_location));
        builder.addEntryWithListener(fragment.getString(R.string.my_profile_location_current_city), new LocationPermissionCallback(this));
        builder.addEntryWithListener(fragment.getString(R.string.my_profile_location_choose_city_on_map), new MapLocationCallback(this));
        builder.addEntryWithListener(fragment.getString(R.string.my_profile_location_none), new NoLocationCallback(this));
        // The dialog is built from the request and shown through the shared DialogManager, not by
        // the fragment itself.
        DialogManager.get().createDialogFromRequest(builder.build());
    }
}
