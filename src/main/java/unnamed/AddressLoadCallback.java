/*
 * Runs on a fragment through FragmentSafeRunnable once a reverse-geocoded address arrives. It logs
 * the address, then either shows it in the enclosing view holder's location text and makes the
 * location icon clickable, or hides that text when the address is empty.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class AddressLoadCallback extends FragmentSafeRunnable {
    final LocationSelectionCallback outer;
    final String address;

    AddressLoadCallback(LocationSelectionCallback callback, BaseFragment fragment, String address) {
        super(fragment);
        this.outer = callback;
        this.address = address;
    }

    @Override
    public void runOnFragment() {
        String tag = this.outer.outerInstance.tag;
        StringBuilder message = new StringBuilder();
        message.append("setLocationAddress | onAddressLoaded | on reverse geocoding location complete | address=");
        message.append(this.address);
        UiLog.debug(tag, message.toString());
        // TextUtils.isEmpty treats both null and "" as empty, so either case hides the text; that
        // branch leaves the icon's listener and enabled state as they were.
        if (!TextUtils.isEmpty(this.address)) {
            this.outer.outerInstance.viewHolder.locationInfo.setVisibility(View.VISIBLE);
            this.outer.outerInstance.viewHolder.locationInfo.setText(this.address);
            ImageView icon = this.outer.outerInstance.viewHolder.locationIcon;
            // The click listener is built from the address and the geoUri held by the enclosing
            // callback, and the icon is enabled only after its listener is set.
            icon.setOnClickListener(this.outer.outerInstance.createLocationListener(this.address, this.outer.geoUri));
            this.outer.outerInstance.viewHolder.locationIcon.setEnabled(true);
        } else {
            this.outer.outerInstance.viewHolder.locationInfo.setVisibility(View.GONE);
        }
    }
}
