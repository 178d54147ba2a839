/*
 * Signals cellular network access as granted when a UI event arrives. It calls the stored callback
 * with true and ignores the fragment.
 */
package unnamed;

import com.dortatra.wcl.UserInputInterface;
import com.calmetra.wmc.application.ui.BaseFragment;

class CellularAccessResultCallback implements UiCallback {
    final ProvisioningUserInput owner;
    final UserInputInterface.CellularNetworkAccessCallback callback;

    CellularAccessResultCallback(final ProvisioningUserInput owner,
            final UserInputInterface.CellularNetworkAccessCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        // A null callback turns the event into a no-op; no other value than true is ever reported.
        if (callback != null) {
            callback.doCellularNetworkAccessCallback(true);
        }
    }
}
