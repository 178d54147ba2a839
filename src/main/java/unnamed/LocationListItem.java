package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.galsavik.join.R;
import com.calmetra.wmc.location.LocationUtils;
import com.calmetra.wmc.location.ui.BaseLocationFragment;
import com.calmetra.wmc.location.ui.LocationEntryViewHolder;

/**
 * Base class for an item used in the list of locations
 */
public abstract class LocationListItem {

    protected BaseLocationFragment fragment;

    protected String title;

    protected String subtitle;

    protected LatLng latLng;

    protected boolean visible;

    /**
     * Constructor
     *
     * @param fragment Reference to the fragment using the Location list
     */
    public LocationListItem(final BaseLocationFragment fragment) {
        // A new item starts visible, with no title, subtitle or coordinates.
        this.fragment = fragment;
        this.title = null;
        this.subtitle = null;
        this.latLng = null;
        this.visible = true;
    }

    /**
     * Returns the type of item bound to the list. This value should be determined by subclasses.
     */
    public abstract int getViewType();

    /**
     * Binds an item to a list entry
     *
     * @param viewHolder View holder that contains references to all elements of a list
     * @param position   The position of the item in the list
     */
    public abstract void bindView(final LocationEntryViewHolder viewHolder, final int position);

    /**
     * Binds the passed subtitle to the subtitle field of the entry and displays it if it is not
     * empty
     *
     * @param viewHolder A reference to the view holder of the entry subtitle
     * @param subtitle   The subtitle value
     */
    protected void bindSubtitle(final LocationEntryViewHolder viewHolder, final String subtitle) {
        // The value is stored even when empty, so getSubtitle() reflects the last bind.
        this.subtitle = subtitle;
        if (!TextUtils.isEmpty(subtitle)) {
            viewHolder.subtitleView.setText(subtitle);
            viewHolder.subtitleView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.subtitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the passed title to the title field of the entry and displays it if it is not empty
     *
     * @param viewHolder A reference to the view holder of the entry title
     * @param title   The title value
     */
    protected void bindTitle(final LocationEntryViewHolder viewHolder, final String title) {
        // Stored even when empty. An empty or null title hides the view with GONE.
        this.title = title;
        if (!TextUtils.isEmpty(title)) {
            viewHolder.titleView.setText(title);
            viewHolder.titleView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the passed icon to the icon field of the entry
     *
     * @param viewHolder A reference to the view holder of the entry
     * @param iconId     The identifier of the icon drawable
     */
    protected void bindIcon(final LocationEntryViewHolder viewHolder, final int iconId) {
        viewHolder.iconView.setImageResource(iconId);
    }

    /**
     * Gets the latitude and longitude of the location represented by the item
     */
    public LatLng getLatLng() {
        return latLng;
    }

    /**
     * Binds the number of markers to the detail field of the entry and sets its visibility
     *
     * @param viewHolder   A reference to the view holder of the entry
     * @param markers      The number of markers
     * @param detailsicon  The visibility of the detail views
     */
    protected void bindBadge(final LocationEntryViewHolder viewHolder, int markers, int detailsicon) {
        // detailsicon is a View visibility constant applied to both detail views. The count text
        // is set even when hidden.
        viewHolder.detailView.setVisibility(detailsicon);
        viewHolder.detailView.setText(String.valueOf(markers));
        viewHolder.detailsIconView.setVisibility(detailsicon);
    }

    /**
     * Binds visibility of a check image
     *
     * @param viewHolder A reference to the view holder of the entry title
     * @param position   The current item position
     */
    protected void bindCheckmark(final LocationEntryViewHolder viewHolder, final int position) {
        // Shows/hides the checkmark icon according to the item being selected
        viewHolder.checkIconView.setVisibility(position == fragment.getSelectedPosition() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Gets the displayed title for the item, which may vary depending on the item
     */
    public String getDisplayTitle() {
        // Example: subtitle "Main Street 5, Springfield" gives "Main Street 5". A null or empty
        // subtitle gives the default title.
        String subtitle = getSubtitle();
        if (TextUtils.isEmpty(subtitle)) {
            return fragment.getString(R.string.location_default_title);
        }

        // If the subtitle is just the formatted coordinates, the default title is shown instead.
        if (latLng != null) {
            // Compared as strings, so the subtitle must match the formatCoordinates output exactly
            // to be replaced.
            String fullCoordinates = LocationUtils.formatCoordinates(latLng.latitude, latLng.longitude);
            if (TextUtils.equals(subtitle, fullCoordinates)) {
                return fragment.getString(R.string.location_default_title);
            }
        }

        // Uses the text before the first comma as the title
        int pos = subtitle.indexOf(",");
        // A comma at index 0 gives an empty title. A subtitle without a comma is returned whole.
        return pos > -1 ? subtitle.substring(0, pos) : subtitle;
    }

    /**
     * Gets the title, or null if the entry has not a title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Gets the subtitle, or null if the entry has not a subtitle
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Changes the item's visibility
     *
     * @param visible The item visibility state
     */
    public void setVisible(final boolean visible) {
        this.visible = visible;
    }

    /**
     * Changes the item's subtitle
     *
     * @param subtitle The new subtitle
     */
    public void setSubtitle(final String subtitle) {
        // Sets only the field and touches no bound view. The next bind or getDisplayTitle call
        // uses it.
        this.subtitle = subtitle;
    }

    /**
     * Changes the item's coordinates
     *
     * @param latLng The new coordinates
     */
    public void setLatLng(final LatLng latLng) {
        this.latLng = latLng;
    }

    /**
     * Changes the item's title
     *
     * @param title The new title
     */
    public void setTitle(final String title) {
        this.title = title;
    }
}
