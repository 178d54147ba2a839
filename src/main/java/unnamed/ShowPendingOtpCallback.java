package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;

class ShowPendingOtpCallback implements UiCallback
{
	final DefaultUserInputHandler target;

	ShowPendingOtpCallback( DefaultUserInputHandler target )
	{
		this.target = target;
	}

	@Override
	public void handleUiEvent( BaseFragment fragment )
	{
		// The fragment argument is ignored. The target shows its pending OTP.
		target.showPendingOtp();
	}
}
