/*
 * Forwards each UI event, with its source fragment unchanged, to the wrapped UiCallback; a null
 * delegate fails with NullPointerException on the first event.
 */
package com.calmetra.wmc.chats;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

final class DelegatingListener implements UiCallback {
	final UiCallback delegate;

	DelegatingListener(UiCallback delegate) {
		this.delegate = delegate;
	}

	@Override
	public void handleUiEvent(BaseFragment source) {
		delegate.handleUiEvent(source);
	}
}
