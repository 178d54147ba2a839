/*
 * Cancel button action of the single-contact blocked dialog; it launches CancelBlockTask, which
 * reports the uri as not unblocked.
 */
package com.calmetra.wmc.blacklist;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.dortatra.wcl.URI;

import unnamed.PeerResultListener;
import unnamed.TaskExecutors;
import unnamed.UiCallback;

final class CancelContactAction implements UiCallback
{

	final PeerResultListener callback;
	final URI uri;

	CancelContactAction(PeerResultListener callback, URI uri)
	{
		this.callback = callback;
		this.uri = uri;
	}

	@Override
	public void handleUiEvent(BaseFragment fragment)
	{
		// Without a listener, cancelling does nothing.
		if (callback == null) {
			return;
		}

		TaskExecutors.launchSafely(new CancelBlockTask(this));
	}
}
