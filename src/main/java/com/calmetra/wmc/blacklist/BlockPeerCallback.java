/*
 * Hands the PeerAPI's block result, the peer and its success flag, to
 * BlackListManagerImpl.notifyCallback, which skips a null caller listener.
 */
package com.calmetra.wmc.blacklist;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.PeerAPI;

import unnamed.PeerResultListener;

class BlockPeerCallback implements PeerAPI.PeerOperationCallback
{

	final BlackListManagerImpl manager;
	final PeerResultListener callback;

	BlockPeerCallback(BlackListManagerImpl manager, PeerResultListener callback)
	{
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void onOperationFinished(URI peer, boolean isSuccess)
	{
		manager.notifyCallback(peer, callback, isSuccess);
	}
}
