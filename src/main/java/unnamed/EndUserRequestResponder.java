/*
 * Answers a provisioning engine request for end-user input. Handling the UI event always reports a
 * positive answer together with the message stored at construction, whichever fragment is passed
 * in.
 */
package unnamed;

import com.dortatra.wcl.UserInputInterface;
import com.calmetra.wmc.application.ui.BaseFragment;

/**
 * Callback to the provisioning engine
 */
class EndUserRequestResponder implements UiCallback {

    final ProvisioningUserInput owner;

    final UserInputInterface.EndUserRequestCallback callback;

    final String message;

    EndUserRequestResponder(final ProvisioningUserInput owner, final UserInputInterface.EndUserRequestCallback callback, String message) {
        this.owner = owner;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        callback.doEndUserRequestCallback(true, message);
    }
}
