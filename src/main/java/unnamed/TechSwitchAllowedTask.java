package unnamed;

/**
 * Runs on the UI thread: records whether the user may switch the tech and tells the listener.
 */
class TechSwitchAllowedTask implements Runnable {

	final TechSwitchController controller;
	final boolean allowed;

	TechSwitchAllowedTask( TechSwitchController controller, boolean allowed )
	{
		this.controller = controller;
		this.allowed = allowed;
	}

	@Override
	public void run()
	{
		controller.switchAllowed = allowed;
		if ( controller.listener != null )
		{
			controller.listener.onSharingStateChanged( allowed );
		}
	}
}
