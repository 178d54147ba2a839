package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Applies a reverse-geocoded address to the location entry's views.
 */
class AddressLoadedCallback extends FragmentSafeRunnable {

    final EnrichedCallAddressCallback holder;
    final String address;

    AddressLoadedCallback(final EnrichedCallAddressCallback holder, BaseFragment fragment, final String address) {
        super(fragment);
        this.holder = holder;
        this.address = address;
    }

    @Override
    public void runOnFragment() {
        UiLog.debug(holder.item.logTag, "setLocationAddress | onAddressLoaded | on reverse " +
                "geocoding location complete. | address: " + address);

        // A null or empty address hides the address view instead of showing a blank line.
        if (!TextUtils.isEmpty(address)) {
            holder.addressView.setVisibility(View.VISIBLE);
            holder.addressView.setText(address);
        } else {
            holder.addressView.setVisibility(View.GONE);
        }

        // Updates the listener of the map preview
        holder.mapView.setOnClickListener(holder.item.createLocationClickListener(address, holder.location.getLatitude(), holder.location.getLongitude()));
        // The listener is replaced even when the address is empty. The map preview stays
        // unclickable while the toolbar is in action mode.
        holder.mapView.setClickable(!holder.item.chatScreen.isToolbarInActionMode());
    }
}
