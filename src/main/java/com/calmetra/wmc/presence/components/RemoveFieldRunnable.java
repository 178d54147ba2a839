/*
 * Removes the listener's field from its container; VisibilityListener posts it to run later.
 */
package com.calmetra.wmc.presence.components;

class RemoveFieldRunnable implements Runnable
{
	final VisibilityListener listener;

	RemoveFieldRunnable(VisibilityListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		listener.container.removeFieldView(listener.fieldView.getId());
	}
}
