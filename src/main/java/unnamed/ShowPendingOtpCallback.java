/*
 * When the UI event is handled, asks the owning DefaultUserInputHandler to show the pending OTP,
 * ignoring the fragment.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;

class ShowPendingOtpCallback implements UiCallback {
	final DefaultUserInputHandler owner;

	ShowPendingOtpCallback(DefaultUserInputHandler userinputhandler) {
		owner = userinputhandler;
	}

	@Override
	public void handleUiEvent(BaseFragment basefragment) {
		owner.showPendingOtp();
	}
}
