/*
 * Adapts a session controller to the UI callback interface: any UI event clears the controller's
 * listeners, whichever fragment raised it.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;

class ActionCallback3 implements UiCallback {
    final BaseSessionController controller;

    ActionCallback3(final BaseSessionController controller) {

        this.controller = controller;
    }

    @Override
    public void handleUiEvent(final BaseFragment fragment) {
        // Reset listeners
        controller.clearListeners();
    }
}
