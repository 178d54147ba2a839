/*
 * Location list item built from an optional Place and an optional contact URI. The constructor
 * resolves title and subtitle once. The place supplies its name plus its address or a place label,
 * and a URI then overrides the title with the own-account string or a formatted caller name.
 * bindView shows title and subtitle, then either a contact avatar (when a URI is set) or a
 * dropped-pin icon. An empty subtitle triggers asynchronous address resolution from the place
 * coordinates. getLatLng prefers the place coordinates and falls back to the inherited latLng.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.location.LocationManager;
import com.calmetra.wmc.location.LocationUtils;
import com.calmetra.wmc.location.ui.BaseLocationFragment;
import com.calmetra.wmc.location.ui.LocationEntryViewHolder;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.UriUtils;

/**
 * Model object containing location details presented by Location Entry.
 */
public class LocationEntry2 extends LocationListItem {

    /**
     * Either field may be null. Each null case is checked before use in resolveTexts, bindView and
     * getLatLng.
     */
    private Place place;
    private URI uri;

    public LocationEntry2(BaseLocationFragment fragment,
                          Place place, URI uri) {
        super(fragment);
        this.place = place;
        this.uri = uri;

        resolveTexts();
    }

    private void resolveTexts() {
        if (place != null) {
            this.title = place.getName();
            // An empty address, or one equal to the generic location name string, is replaced by
            // the place label. For example, an address of "" yields
            // LocationUtils.getPlaceLabel(place).
            if (TextUtils.isEmpty(place.getAddress())
                || TextUtils.equals(place.getAddress(), COMLibApp.getContext().getResources().getString(R.string.location_generic_name))) {
                this.subtitle = LocationUtils.getPlaceLabel(place);
            } else {
                this.subtitle = place.getAddress();
            }
        }
        // Runs after the place block, so a URI title replaces the place name.
        if (uri != null) {
            // The title becomes location_me only when the URI matches the account URI at index 0.
            URI myAccountUri = UriManager.getInstance().getAccountUri(0);
            if (UriUtils.isEqualUri(myAccountUri, uri)) {
                this.title = fragment.getString(R.string.location_me);
            } else {
                CallerNameFormatter.Builder builder = new CallerNameFormatter.Builder();
                builder.setUri(uri);
                builder.setContact(ContactUtils.getContactByUri(uri));
                this.title = CallerNameFormatter.format(builder).toString();
            }
        }
    }

    @Override
    public void bindView(LocationEntryViewHolder holder, int position) {
        bindTitle(holder, title);
        bindSubtitle(holder, subtitle);

        if (uri != null) {
            AvatarControllerParams.Builder builder = new AvatarControllerParams.Builder();
            builder.setImageView(holder.iconView);
            builder.setShape(AvatarShape.fromAttr(R.attr.chat_avatar_style));
            builder.setType(AvatarDefaults.fromAttr(R.attr.chat_avatar_style));
            builder.addContact(uri);
            AvatarControllerParams avatarControllerParams = builder.build();
            ProtocolSelector.getProtocol().loadAvatar(avatarControllerParams);
        } else {
            // Without a URI there is no contact, so the themed dropped-pin icon is shown instead.
            bindIcon(holder, ThemeAttributes.INSTANCE.getResourceId(R.attr.iconLocationEntryDroppedPin));
        }

        bindCheckmark(holder, position);
        // Passes -1 together with GONE so that no badge shows.
        bindBadge(holder, -1, View.GONE);
    }

    @Override
    public String getDisplayTitle() {
        // When the subtitle is the place label fallback chosen in resolveTexts, the generic
        // default title is shown instead of the inherited one.
        if (TextUtils.equals(getSubtitle(), LocationUtils.getPlaceLabel(place))) {
            return fragment.getString(R.string.location_default_title);
        }
        return super.getDisplayTitle();
    }

    @Override
    public LatLng getLatLng() {
        if (place != null) {
            return new LatLng(place.getLatitude(), place.getLongitude());
        } else {
            return latLng;
        }
    }

    @Override
    protected void bindSubtitle(LocationEntryViewHolder holder, String subtitle) {
        // Stores the given subtitle, so whatever is passed here replaces the value from
        // resolveTexts.
        this.subtitle = subtitle;
        // INVISIBLE keeps the row's layout space while the address is looked up from the place
        // coordinates. LocationCallbackAdapter receives this entry and the holder.
        if (TextUtils.isEmpty(subtitle)) {
            // Resolve the address from the coordinates
            holder.subtitleView.setVisibility(View.INVISIBLE);
            LocationManager.getInstance().resolveAddress(
                place.getLatitude(),
                place.getLongitude(),
                new LocationCallbackAdapter(this, holder));
        } else {
            holder.subtitleView.setText(subtitle);
            holder.subtitleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getViewType() {
        // Returns the fixed view type 6.
        return 6;
    }

}
