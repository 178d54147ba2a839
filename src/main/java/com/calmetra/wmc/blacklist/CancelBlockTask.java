/*
 * Runnable that tells CancelContactAction's callback the dialog was cancelled, reporting its uri
 * with false.
 */
package com.calmetra.wmc.blacklist;

import unnamed.BaseRunnable;

class CancelBlockTask extends BaseRunnable
{

	final CancelContactAction owner;

	CancelBlockTask(CancelContactAction owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.callback.onResult(owner.uri, false);
	}
}
