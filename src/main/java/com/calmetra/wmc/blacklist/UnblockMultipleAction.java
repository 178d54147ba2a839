/*
 * Unblocks a list of peers as one UI action by asking the manager to unblock each uri. All
 * requests share one collecting list and one counter, and the result is reported once every
 * request has answered.
 */
package com.calmetra.wmc.blacklist;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

import unnamed.UiCallback;
import unnamed.UriListListener;

final class UnblockMultipleAction implements UiCallback
{

	final List uris;
	final UriListListener callback;
	int pending;

	UnblockMultipleAction(List uris, UriListListener callback)
	{
		this.uris = uris;
		this.callback = callback;
	}

	@Override
	public void handleUiEvent(BaseFragment fragment)
	{
		final List collected = new ArrayList();
		// Set before any request, so a result delivered during the loop still counts down from the
		// full size; an empty list sends nothing and reports nothing.
		pending = uris.size();
		for (Object uri : uris) {
			BlackListManager.getInstance().unblock((URI) uri, new CollectUnblockedCallback(this, collected));
		}
	}
}
