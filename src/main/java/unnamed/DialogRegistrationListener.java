package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;

/**
 * Removes the dialog from the DialogManager.
 */
class DialogRegistrationListener implements UiCallback {

    final WY dialogHost;

    /**
     * Removes the given dialog fragment from DialogManager.
     *
     * @param fragment The base fragment instance.
     */
    @Override
    public void handleUiEvent(BaseFragment fragment) {
        // Removes whichever fragment raised the event, and nothing from dialogHost.
        DialogManager.get().removeDialog(fragment);
    }

    DialogRegistrationListener(WY dialogHost) {
        this.dialogHost = dialogHost;
    }
}
