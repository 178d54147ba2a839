/*
 * Receives the address strings of a geocode lookup for an incoming enriched call entry and
 * forwards the formatted one. It queues a LocationAddressCallback, built with this object, through
 * the owner's fragment via runWhenReady. The label, icon and GeoURI travel with this object.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.dortatra.wcl.GeoURI;

class GeocodeCallback implements StringTripleCallback {
    final EnrichedCallIncomingEntry owner;
    final TextView label;
    final ImageView icon;
    final GeoURI uri;

    GeocodeCallback(EnrichedCallIncomingEntry enrichedCallIncomingEntry, TextView textView, ImageView imageView, GeoURI geoURI) {
        owner = enrichedCallIncomingEntry;
        label = textView;
        icon = imageView;
        uri = geoURI;
    }

    @Override
    public void onResult(String formattedAddress, String fullAddress, String bundleAddress) {
        BaseFragment fragment = owner.chatScreen;
        // Without a chat screen, the result is dropped.
        if (fragment == null) {
            return;
        }
        fragment.runWhenReady(new LocationAddressCallback(this, fragment, formattedAddress));
    }
}
