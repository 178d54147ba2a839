package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.galsavik.join.R;
import com.calmetra.wmc.location.LocationUtils;
import com.calmetra.wmc.location.ui.LocationEntryViewHolder;
import com.calmetra.wmc.location.ui.BaseLocationFragment;
import com.calmetra.wmc.themes.ThemeAttributes;

/**
 * A location item for a dropped pin. Its {@link #title} is the generic location name and its
 * subtitle is the given label or, when the label is empty, a label built from the coordinates.
 */
public class GenericLocationItem extends LocationListItem {
    /**
     * Instantiates a new generic location item.
     *
     * @param locationFragment the fragment associated with the object
     * @param label the label
     * @param latLng the geographic coordinates
     */
    public GenericLocationItem(BaseLocationFragment locationFragment, String label, LatLng latLng) {
        super(locationFragment);
        // latLng must be set before the subtitle, which reads it when the label is empty.
        this.latLng = latLng;
        this.title = fragment.getString(R.string.location_generic_name);
        // TextUtils.isEmpty is true for null as well as "", so both fall back to the coordinate
        // label.
        this.subtitle = TextUtils.isEmpty(label) ? LocationUtils.getLatLngLabel(this.latLng) : label;
    }

    @Override
    public void bindView(LocationEntryViewHolder viewHolder, int position) {
        // Title and subtitle were fixed at construction, and binding does not recompute them.
        bindTitle(viewHolder, title);
        bindSubtitle(viewHolder, subtitle);
        bindIcon(viewHolder, ThemeAttributes.INSTANCE.getResourceId(R.attr.iconLocationEntryDroppedPin));
        bindCheckmark(viewHolder, position);
        // The badge is hidden, with -1 as its value.
        bindBadge(viewHolder, -1, View.GONE);
    }

    /**
     * Every generic location item reports view type 5.
     */
    @Override
    public int getViewType() {
        return 5;
    }
}
