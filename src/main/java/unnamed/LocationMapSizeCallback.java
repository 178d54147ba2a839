/*
 * Waits until the location icon of a call detail entry has a size. It then builds a static map URL
 * for the location's coordinates at that width and height and has Glide load the map into the
 * icon, showing the theme's sample location image until the map arrives.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.dortatra.wcl.GeoURI;
import com.galsavik.join.R;
import com.calmetra.wmc.location.LocationUtils;
import com.calmetra.wmc.themes.ThemeAttributes;

/**
 * Loads the static map of the composer's location once the icon's size is known.
 */
class LocationMapSizeCallback implements SizeChangeListener {
    final CallDetailEnrichCallEntry owner;
    final GeoURI location;

    LocationMapSizeCallback(CallDetailEnrichCallEntry owner, GeoURI location) {
        this.owner = owner;
        this.location = location;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // The entry may no longer have a view holder, and then nothing is loaded.
        if (this.owner.viewHolder == null) {
            return;
        }
        // The width and height come from the size callback, so the requested map image matches the
        // icon's measured size.
        String staticMapUrl = LocationUtils.getStaticMapUrl(this.location.getLatitude(), this.location.getLongitude(), width, height);
        Glide.with(this.owner.viewHolder.locationIcon.getContext())
                .load(staticMapUrl)
                .placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageLocationSample))
                .centerCrop()
                .dontAnimate()
                .into(this.owner.viewHolder.locationIcon);
    }
}
