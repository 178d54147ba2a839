/*
 * Replaces a map marker's avatar icon. It converts the drawable to a sized bitmap and sets it on
 * the parent's marker options, then removes the old marker and adds a new one from those options.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.dortatra.wcl.COMLibApp;

/**
 * Refresh map marker avatar icon.
 */

class MarkerIconUpdater implements Runnable {

    final MainThreadDrawableCallback  owner;
    final Drawable          icon;

    MarkerIconUpdater(MainThreadDrawableCallback owner, Drawable bm) {
        this.owner = owner;
        this.icon = bm;
    }

    @Override
    public void run() {
        android.graphics.Bitmap bitmap = com.calmetra.wmc.utils.BitmapUtils.drawableToBitmapSized(icon, owner.options);
        owner.parent.markerOptions.icon(com.calmetra.wmc.location.LocationUtils.createAvatarMarkerDescriptor(COMLibApp.getContext(), bitmap));
        owner.parent.marker.remove();
        // The new marker is stored back on the parent so that the next update removes this one.
        owner.parent.marker = owner.map.addMarker(owner.parent.markerOptions);
    }
}
