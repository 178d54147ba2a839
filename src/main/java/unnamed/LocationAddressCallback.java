/*
 * Applies a finished reverse geocoding result on the host fragment. It logs the address, shows it
 * in the holder's label or hides the label when the address is null or empty, and attaches a click
 * listener to the location icon built from the address and the holder URI's coordinates.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Invoked when reverse geo code is completed
 *
 */
class LocationAddressCallback extends FragmentSafeRunnable {

    final GeocodeCallback holder;
    final String address;

    LocationAddressCallback(GeocodeCallback holder, BaseFragment hostFragment, String address) {
        super(hostFragment);
        this.holder = holder;
        this.address = address;
    }

    @Override
    public void runOnFragment() {
        UiLog.debug(holder.owner.logTag, "setLocationAddress | onAddressLoaded | on reverse geocoding location complete. | address: " + address);
        if (!TextUtils.isEmpty(address)) {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(address);
        } else {
            holder.label.setVisibility(View.GONE);
        }
        holder.icon.setOnClickListener(holder.owner.createLocationClickListener(address, holder.uri.getLatitude(), holder.uri.getLongitude()));
        // Must come after setOnClickListener, which makes the view clickable; the icon then reacts
        // only while the chat toolbar is not in action mode.
        holder.icon.setClickable(!holder.owner.chatScreen.isToolbarInActionMode());
    }
}
