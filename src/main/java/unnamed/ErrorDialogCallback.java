package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;

/**
 * Retry of a COMLib initialization error dialog: runs the controller's initialization again.
 */
class ErrorDialogCallback implements UiCallback {

    final BaseSessionController owner;

    ErrorDialogCallback(BaseSessionController owner) {
        this.owner = owner;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        owner.initializeComlib();
    }
}
