/*
 * Applies a resolved address to the currently shown marker on the fragment. It first removes any
 * "Enable location" dialog, then returns if no marker is current. In mode 2 the address becomes
 * the title of the type-0 entry, or a fixed current-location title when addressType is nonzero. In
 * other modes the address is saved to the selected entry and becomes the marker title when the
 * marker still sits at that entry's position.
 */
package com.calmetra.wmc.location.ui;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.location.LocationUtils;

import unnamed.DialogManager;
import unnamed.LocationListItem;

class UpdateMarkerTask extends FragmentSafeRunnable {
    final LocationUiCallback holder;
    final String address;

    UpdateMarkerTask(LocationUiCallback holder, BaseFragment fragment, String format) {
        super(fragment);
        this.holder = holder;
        this.address = format;
    }

    @Override
    public void runOnFragment() {
        // Dismissed before the marker check, so the dialog closes even when no marker is current.
        DialogManager.get().removeDialogById("Enable location");
        if (this.holder.fragment.currentMarker == null) {
            return;
        }
        LatLng latLng;
        String title;
        if (this.holder.mode == 2) {
            if (this.holder.fragment.addressType == 0) {
                title = this.address;
            } else {
                title = this.holder.fragment.getString(R.string.location_current_location_title);
            }
            // Saves title and address under type 0 with no coordinates; the marker is retitled
            // only when the selected entry is itself of type 0.
            this.holder.fragment.saveLocationEntry(0, null, title, this.address);
            LocationListItem place = this.holder.fragment.getSelectedEntry();
            if (place != null && place.getViewType() == 0) {
                this.holder.fragment.currentMarker.setTitle(title);
                this.holder.fragment.showMarkerInfo(this.holder.fragment.currentMarker);
            }
        } else {
            LocationListItem place = this.holder.fragment.getSelectedEntry();
            if (place == null) {
                return;
            }

            latLng = place.getLatLng();

            this.holder.fragment.saveLocationEntry(place.getViewType(), latLng, null, this.address);
            // A marker that no longer matches the entry's position keeps its title. When the
            // address is just the coordinate label of that position, the entry's own title is used
            // instead of the label.
            if (this.holder.fragment.currentMarker.getPosition().equals(latLng)) {
                if (TextUtils.equals(this.address, LocationUtils.getLatLngLabel(latLng))) {
                    title = place.getTitle();
                } else {
                    title = this.address;
                }
                this.holder.fragment.currentMarker.setTitle(title);
            }
            // The info is shown again in either case, even when the title was left unchanged.
            this.holder.fragment.showMarkerInfo(this.holder.fragment.currentMarker);
        }
    }
}
