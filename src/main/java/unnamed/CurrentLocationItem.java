/*
 * A location list entry for the device's current location. It binds a fixed title, the inherited
 * subtitle, a themed icon and a checkmark, with the badge hidden, and reports the parent
 * fragment's live position.
 */
package unnamed;

import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.galsavik.join.R;
import com.calmetra.wmc.location.ui.BaseLocationFragment;
import com.calmetra.wmc.location.ui.LocationEntryViewHolder;
import com.calmetra.wmc.themes.ThemeAttributes;

/**
 * Item to display the current location on the list
 * <p/>
 */
public class CurrentLocationItem extends LocationListItem {

    /**
     * Constructor
     *
     * @param fragment the parent fragment
     */
    public CurrentLocationItem(BaseLocationFragment fragment) {
        super(fragment);
    }

    @Override
    public void bindView(LocationEntryViewHolder viewHolder, int position) {
        bindTitle(viewHolder, fragment.getString(R.string.location_current_location_title));
        bindSubtitle(viewHolder, subtitle);
        bindIcon(viewHolder, ThemeAttributes.INSTANCE.getResourceId(R.attr.iconLocationEntryCurrentLocation));
        bindCheckmark(viewHolder, position);
        bindBadge(viewHolder, -1, View.GONE);
    }

    @Override
    public LatLng getLatLng() {
        Location location = fragment.getCurrentLocation();
        // With no current fix, the inherited latLng is returned; otherwise a new LatLng is built
        // from the fix on each call.
        return (location == null) ? latLng : new LatLng(location.getLatitude(), location.getLongitude());
    }

    @Override
    public int getViewType() {
        return 0;
    }

}
