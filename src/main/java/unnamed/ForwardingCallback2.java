/*
 * Forwards any UI event to the target handler's showPendingOtp, ignoring which fragment delivered
 * it.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;

class ForwardingCallback2 implements UiCallback
{
	final DefaultUserInputHandler target;

	ForwardingCallback2( DefaultUserInputHandler target )
	{
		this.target = target;
	}

	@Override
	public void handleUiEvent( BaseFragment fragment )
	{
		target.showPendingOtp();
	}
}
