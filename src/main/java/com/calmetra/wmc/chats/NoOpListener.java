/*
 * Ignores every UI event; handleUiEvent does nothing with its source.
 */
package com.calmetra.wmc.chats;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

final class NoOpListener implements UiCallback {
	@Override
	public void handleUiEvent(BaseFragment source) {
	}
}
