/*
 * Shows a saved place as an entry in a location list. When a place is present, its name, address
 * and coordinates take priority over the inherited title, subtitle and latLng. Binding always uses
 * the favorite-location icon.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;
import com.galsavik.join.R;
import com.dortatra.wcl.Place;
import com.calmetra.wmc.location.ui.BaseLocationFragment;
import com.calmetra.wmc.location.ui.LocationEntryViewHolder;
import com.calmetra.wmc.themes.ThemeAttributes;

public class PlaceLocationItem extends LocationListItem {
    private Place place;

    public PlaceLocationItem(BaseLocationFragment fragment, Place place) {
        super(fragment);
        this.place = place;
    }

    @Override
    public void bindView(LocationEntryViewHolder holder, int position) {
        // Title and subtitle are copied into the inherited fields before binding, so with a null
        // place the fields keep whatever they already hold.
        if (this.place != null) {
            this.title = this.place.getName();
            this.subtitle = this.place.getAddress();
        }
        bindTitle(holder, this.title);
        bindSubtitle(holder, this.subtitle);
        bindIcon(holder, ThemeAttributes.INSTANCE.getResourceId(R.attr.iconLocationEntryFavoriteLocation));
        bindCheckmark(holder, position);
        bindBadge(holder, -1, 8);
    }

    @Override
    public LatLng getLatLng() {
        if (this.place != null) {
            return new LatLng(this.place.getLatitude(), this.place.getLongitude());
        }
        return this.latLng;
    }

    @Override
    public int getViewType() {
        return 2;
    }
}
