/*
 * Applies a resolved address to the resolver's owner on the fragment. A non-empty address makes
 * the resolver's location current and shows the release-to-send label. An empty address shows the
 * acquiring label instead.
 */
package unnamed;

import android.text.TextUtils;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class LocationAddressTask extends FragmentSafeRunnable {

    final LocationResolver resolver;
    final String address;

    @Override
    public void runOnFragment() {
        // Does nothing if the owner is no longer attached, leaving its location and address
        // untouched.
        if (!this.resolver.owner.isAttached()) {
            return;
        }
        // The address is stored even when empty. An empty or null address then clears
        // currentLocation and reports the address as invalid.
        this.resolver.owner.locationAddress = this.address;
        if (TextUtils.isEmpty(this.resolver.owner.locationAddress)) {
            UiLog.warnMessage(this.resolver.owner.logTag, "onAddressLoaded. Invalid location address!");
            this.resolver.owner.currentLocation = null;
            this.resolver.owner.showAcquiringLocationLabel();
            return;
        }
        this.resolver.owner.currentLocation = this.resolver.location;
        this.resolver.owner.showReleaseToSendLocation();
    }

    LocationAddressTask(LocationResolver resolver, BaseFragment fragment, String address) {
        super(fragment);
        this.resolver = resolver;
        this.address = address;
    }
}
