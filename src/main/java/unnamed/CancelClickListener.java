package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;

/**
 * Cancel button of the vCard field selection dialog: closes the dialog, nothing is sent.
 */
class CancelClickListener implements UiCallback {
	final VCardShareController owner;

	CancelClickListener(VCardShareController owner) {
		this.owner = owner;
	}

	@Override
	public void handleUiEvent(BaseFragment baseFragment) {
		DialogManager.get().removeDialog(baseFragment);
	}
}
