package unnamed;

import com.dortatra.wcl.UserInputInterface;
import com.calmetra.wmc.application.ui.BaseFragment;

class EndUserRequestDecline implements UiCallback {

    final ProvisioningUserInput owner;
    final UserInputInterface.EndUserRequestCallback callback;
    final String reason;

    /**
     * Stores the callback and reason objects for the request decline
     * @param userInput provisioning object
     * @param endUserRequestCallback request callback
     * @param reason reported decline reason
     */
    EndUserRequestDecline(ProvisioningUserInput userInput, UserInputInterface.EndUserRequestCallback endUserRequestCallback, String reason) {
        this.owner = userInput;
        this.callback = endUserRequestCallback;
        this.reason = reason;
    }

    @Override
    public void handleUiEvent(BaseFragment loginFragment) {
        // Always reports a decline, false with the reason given at construction, whichever
        // fragment handles the event.
        callback.doEndUserRequestCallback(false, reason);
    }
}
