/*
 * Counts down the results of a batch unblock. Each result decrements the owner's pending count
 * under the owner's lock and collects the successful uris, then hands the list to the owner's
 * callback at zero.
 */
package com.calmetra.wmc.blacklist;

import com.dortatra.wcl.URI;

import java.util.List;

import unnamed.PeerResultListener;

class CollectUnblockedCallback implements PeerResultListener
{

	final UnblockMultipleAction owner;
	final List collected;

	CollectUnblockedCallback(UnblockMultipleAction owner, List collected)
	{
		this.owner = owner;
		this.collected = collected;
	}

	@Override
	public void onResult(URI uri, boolean success)
	{
		// Locking the owner serializes the shared list and the counter across results from
		// whichever threads deliver them.
		synchronized (owner) {
			if (success) {
				collected.add(uri);
			}
			// Reports the list once every request has delivered its result.
			if (--owner.pending == 0 && owner.callback != null) {
				owner.callback.onUrisChanged(collected, true);
			}
		}
	}
}
