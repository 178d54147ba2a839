/*
 * Adapts a cellular network access callback to the UiCallback interface. When the UI event fires,
 * it reports false to the wrapped callback.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.dortatra.wcl.UserInputInterface;

class CellularAccessCallbackAdapter implements UiCallback {
    final ProvisioningUserInput provisioningUserInput;
    final UserInputInterface.CellularNetworkAccessCallback cellularNetworkAccessCallback;

    CellularAccessCallbackAdapter(ProvisioningUserInput provisioningUserInput, UserInputInterface.CellularNetworkAccessCallback cellularNetworkAccessCallback) {
        this.provisioningUserInput = provisioningUserInput;
        this.cellularNetworkAccessCallback = cellularNetworkAccessCallback;
    }

    @Override
    public void handleUiEvent(BaseFragment baseFragment) {
        // A null callback is allowed, and the event then does nothing. The fragment argument is
        // never read.
        if (cellularNetworkAccessCallback != null) {
            this.cellularNetworkAccessCallback.doCellularNetworkAccessCallback(false);
        }
    }
}
