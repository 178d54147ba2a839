package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;

class ShowPendingOtpOnCancelCallback implements UiCallback
{
	final DefaultUserInputHandler target;

	ShowPendingOtpOnCancelCallback( DefaultUserInputHandler target )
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
