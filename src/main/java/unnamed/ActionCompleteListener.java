/*
 * Closes the dialog fragment it is handed through DialogManager, then tells the owning
 * ActionHost's listener, if one is set, that the action completed.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;

class ActionCompleteListener implements UiCallback {
	final ActionHost owner;

	ActionCompleteListener(ActionHost actionHost) {
		owner = actionHost;
	}

	@Override
	public void handleUiEvent(BaseFragment fragment) {
		DialogManager.get().removeDialog(fragment);

		if (owner.listener != null) {
			owner.listener.onActionComplete();
		}
	}
}
