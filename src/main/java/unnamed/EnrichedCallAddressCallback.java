package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.dortatra.wcl.GeoURI;

/**
 * Receives the address resolved for an outgoing enriched call balloon's location and passes it to
 * that balloon's chat screen.
 */
class EnrichedCallAddressCallback implements StringTripleCallback {

    final EnrichedCallOutgoingBalloon item;
    final TextView addressView;
    final ImageView mapView;
    final GeoURI location;

    EnrichedCallAddressCallback(EnrichedCallOutgoingBalloon item, TextView addressView, ImageView mapView, GeoURI location) {
        this.item = item;
        this.addressView = addressView;
        this.mapView = mapView;
        this.location = location;
    }

    /**
     * Hands the first result to the chat screen once it is ready.
     */
    @Override public void onResult(
        final String address,
        final String template,
        final String zoom) {
        if (item.chatScreen == null) {
            // The chat screen is no longer attached
            return;
        }
        // Deferred through runWhenReady, so the update waits until the chat screen is ready.
        item.chatScreen.runWhenReady(new AddressLoadedCallback(
            this, item.chatScreen, address
        ));
    }
}
