package unnamed;

import android.text.TextUtils;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class LocationAddressTask extends FragmentSafeRunnable {

    final LocationResolver resolver;
    final String address;

    @Override
    public void runOnFragment() {
        // Results for a detached owner are ignored.
        if (!this.resolver.owner.attached) {
            return;
        }
        // The address is stored even when empty. An empty or null address then clears
        // resolvedLocation and reports the address as invalid.
        this.resolver.owner.address = this.address;
        if (TextUtils.isEmpty(this.resolver.owner.address)) {
            UiLog.warnMessage(this.resolver.owner.logTag, "onAddressLoaded. Invalid location address!");
            this.resolver.owner.resolvedLocation = null;
            this.resolver.owner.onAddressInvalid();
            return;
        }
        // The location is kept only alongside a non-empty address.
        this.resolver.owner.resolvedLocation = this.resolver.location;
        this.resolver.owner.onAddressResolved();
    }

    LocationAddressTask(LocationResolver resolver, BaseFragment fragment, String address) {
        super(fragment);
        this.resolver = resolver;
        this.address = address;
    }
}
