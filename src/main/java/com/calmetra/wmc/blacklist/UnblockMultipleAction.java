/*
 * Unblock button action of the multiple-numbers dialog; it sends one unblock request per uri, each
 * writing to one shared collected list, then gives that list to the listener with true.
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

	UnblockMultipleAction(List uris, UriListListener callback)
	{
		this.uris = uris;
		this.callback = callback;
	}

	@Override
	public void handleUiEvent(BaseFragment fragment)
	{
		final List collected = new ArrayList();
		for (Object uri : uris) {
			// Each element is cast to URI, so the list must hold only URIs.
			BlackListManager.getInstance().unblock((URI) uri, new CollectUnblockedCallback(this, collected));
		}

		if (callback != null) {
			callback.onUrisChanged(collected, true);
		}
	}
}
