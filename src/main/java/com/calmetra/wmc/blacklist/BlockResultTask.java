/*
 * Runnable launched by BlockResultRelay that gives the uri and allowed flag to the originating
 * UnblockContactAction's callback.
 */
package com.calmetra.wmc.blacklist;

import com.dortatra.wcl.URI;

import unnamed.BaseRunnable;

class BlockResultTask extends BaseRunnable
{

	final BlockResultRelay relay;
	final URI uri;
	final boolean allowed;

	BlockResultTask(BlockResultRelay relay, URI uri, boolean allowed)
	{
		this.relay = relay;
		this.uri = uri;
		this.allowed = allowed;
	}

	@Override
	public void run()
	{
		relay.owner.callback.onResult(uri, allowed);
	}
}
