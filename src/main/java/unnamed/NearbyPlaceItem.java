/*
 * A location-list entry backed by a Place. It reports view type 3 and binds the place's name and
 * address, the nearby-place icon, the checkmark and a hidden badge.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.compat.Place;
import com.galsavik.join.R;
import com.calmetra.wmc.location.ui.BaseLocationFragment;
import com.calmetra.wmc.location.ui.LocationEntryViewHolder;
import com.calmetra.wmc.themes.ThemeAttributes;

/**
 * Represents the nearby place item in the location screen.
 *
 */
public class NearbyPlaceItem extends LocationListItem {


    private Place place;

    public NearbyPlaceItem(BaseLocationFragment location,
                    Place nearbyPlace) {
        super(location);
        place = nearbyPlace;
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public void bindView(LocationEntryViewHolder holder, int position) {
        bindTitle(holder, place.getName().toString());
        bindSubtitle(holder, place.getAddress().toString());
        bindIcon(holder, ThemeAttributes.INSTANCE.getResourceId(R.attr.iconLocationEntryNearbyPlace));
        bindCheckmark(holder, position);
        // A badge value of -1 combined with GONE keeps the badge hidden for nearby places.
        bindBadge(holder, -1, View.GONE);
    }

    @Override
    public String getDisplayTitle() {
        // A non-empty inherited title wins; otherwise the superclass decides the display title.
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return super.getDisplayTitle();
    }

    @Override
    public LatLng getLatLng() {
        // The place's own coordinates are preferred. The inherited latLng is used only when no
        // place was given.
        if (place != null) {
            return place.getLatLng();
        }

        return latLng;
    }

}
