/*
 * A UiCallback that ignores the fragment it receives and asks its DefaultUserInputHandler owner to
 * show the pending OTP.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;

class RefreshCallback2 implements UiCallback {
	final DefaultUserInputHandler owner;

	RefreshCallback2(DefaultUserInputHandler userinputhandler) {
		owner = userinputhandler;
	}

	@Override
	public void handleUiEvent(BaseFragment basefragment) {
		owner.showPendingOtp();
	}
}
