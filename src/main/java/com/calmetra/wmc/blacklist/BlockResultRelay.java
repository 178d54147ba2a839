/*
 * Receives the unblock result for UnblockContactAction and, only when that action has a listener,
 * launches a BlockResultTask with it through TaskExecutors.
 */
package com.calmetra.wmc.blacklist;

import com.dortatra.wcl.URI;

import unnamed.PeerResultListener;
import unnamed.TaskExecutors;

class BlockResultRelay implements PeerResultListener
{

	final UnblockContactAction owner;

	BlockResultRelay(UnblockContactAction owner)
	{
		this.owner = owner;
	}

	@Override
	public void onResult(URI uri, boolean allowed)
	{
		if (owner.callback == null) {
			return;
		}

		TaskExecutors.launchSafely(new BlockResultTask(this, uri, allowed));
	}
}
