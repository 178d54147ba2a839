/*
 * Adapts a UI event to a listener reset: whatever fragment the event carries, it only calls
 * clearListeners on the held controller.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;

class ClearListenersCallback implements UiCallback {
    final BaseSessionController controller;

    ClearListenersCallback(final BaseSessionController controller) {

        this.controller = controller;
    }

    @Override
    public void handleUiEvent(final BaseFragment fragment) {
        // Reset listeners
        controller.clearListeners();
    }
}
