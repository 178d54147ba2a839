/*
 * Unblock button action of the single-contact dialog; it asks BlackListManager to unblock the uri
 * and routes the result through BlockResultRelay to callback.
 */
package com.calmetra.wmc.blacklist;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.dortatra.wcl.URI;

import unnamed.PeerResultListener;
import unnamed.UiCallback;

final class UnblockContactAction implements UiCallback
{

	final URI uri;
	final PeerResultListener callback;

	UnblockContactAction(URI uri, PeerResultListener callback)
	{
		this.uri = uri;
		this.callback = callback;
	}

	@Override
	public void handleUiEvent(BaseFragment fragment)
	{
		BlackListManager.getInstance().unblock(uri, new BlockResultRelay(this));
	}
}
