package unnamed;

import com.galsavik.join.R;
import com.calmetra.wmc.location.ui.BaseLocationFragment;
import com.calmetra.wmc.location.ui.LocationEntryViewHolder;
import com.calmetra.wmc.themes.ThemeAttributes;

/**
 * The location item related to the user favorite locations.
 */
public class FavoriteLocationsEntry extends LocationListItem {

    /**
     * Group id shown as the thumbnail badge. It can be changed after construction through
     * setGroupType.
     */
    private int groupType = 0;

    /**
     * Constructor
     *
     * @param locationFragment the current fragment
     * @param groupType        the id of the group to show on the thumbnail
     */
    public FavoriteLocationsEntry(BaseLocationFragment locationFragment, int groupType) {
        super(locationFragment);
        this.groupType = groupType;
    }

    @Override
    public void bindView(LocationEntryViewHolder viewHolder, int position) {
        bindTitle(viewHolder, fragment.getString(R.string.location_favorites_locations));
        bindSubtitle(viewHolder, subtitle);
        bindIcon(viewHolder, ThemeAttributes.INSTANCE.getResourceId(R.attr.iconLocationEntryFavorites));
        bindCheckmark(viewHolder, position);
        // The badge reflects the group type at bind time, so setGroupType takes effect on the next
        // bind.
        bindBadge(viewHolder, groupType, 0);
    }

    /**
     * Sets the group to show on the thumbnail.
     *
     * @param groupType the id of the group to show.
     */
    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    @Override
    public int getViewType() {
        // View type 1 identifies this entry's layout.
        return 1;
    }
}
