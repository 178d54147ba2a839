/*
 * A UiCallback whose handleUiEvent ignores the fragment and does nothing; the owner reference is
 * only stored.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;

class NoOpCallback implements UiCallback {
	final ContactListActionHandler owner;

	NoOpCallback(ContactListActionHandler contactlistactionhandler) {
		owner = contactlistactionhandler;
	}

	@Override
	public void handleUiEvent(BaseFragment basefragment) {
	}
}
