/*
 * Cancel button action of the multiple-numbers blocked dialog; if a listener is set, it hands back
 * the original list with false, directly on the calling thread.
 */
package com.calmetra.wmc.blacklist;

import com.calmetra.wmc.application.ui.BaseFragment;

import java.util.List;

import unnamed.UiCallback;
import unnamed.UriListListener;

final class CancelMultipleAction implements UiCallback
{

	final UriListListener callback;
	final List uris;

	CancelMultipleAction(UriListListener callback, List uris)
	{
		this.callback = callback;
		this.uris = uris;
	}

	@Override
	public void handleUiEvent(BaseFragment fragment)
	{
		if (callback != null) {
			callback.onUrisChanged(uris, false);
		}
	}
}
