/*
 * Receives a peer's avatar from an asynchronous load and posts a MarkerIconUpdater with it to the
 * UI handler. There the icon of the peer's location marker is changed, since Google Maps objects
 * are used from the main thread.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.calmetra.wmc.utils.ImageSize;
import com.google.android.gms.maps.GoogleMap;

/**
 * Puts the loaded avatar of the peer on its location marker, on the main thread.
 */
class MainThreadDrawableCallback implements DrawableCallback {
    final MyLocationMarker parent;
    final ImageSize options;
    final GoogleMap map;

    MainThreadDrawableCallback(MyLocationMarker parent, ImageSize options, GoogleMap map) {
        this.parent = parent;
        this.options = options;
        this.map = map;
    }

    @Override
    public void onAvatarLoaded(Drawable avatar, boolean isDefault) {
        // With no avatar, or a marker that is already gone, there is nothing to update; isDefault
        // is ignored.
        if (avatar == null || parent.marker == null) {
            return;
        }
        TaskExecutors.getUiHandler().post(new MarkerIconUpdater(this, avatar));
    }
}
