/*
 * On a UI event, removes that fragment's dialog from the dialog manager, then tells the owning
 * controller's listener, if any, that the dialog closed.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;

class DialogDismissListener implements UiCallback {

    final DialogController owner;

    DialogDismissListener(DialogController dialog) {
        owner = dialog;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        DialogManager.get().removeDialog(fragment);
        // The listener is read when the event fires, so one set after construction is still used.
        DialogController.Listener listener = owner.listener;
        if (listener != null) {
            listener.onDialogClosed();
        }
    }
}
