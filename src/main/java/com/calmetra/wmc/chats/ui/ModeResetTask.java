/*
 * Task that marks the SMS broadcast fragment's history as not ready and then redraws the chat
 * header, so the header is redrawn after the flag changes.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ModeResetTask extends FragmentSafeRunnable {

	final SmsBroadcastFragment owner;

	ModeResetTask(SmsBroadcastFragment fragment, BaseFragment baseFragment) {
		super(baseFragment);
		owner = fragment;
	}

	@Override
	public void runOnFragment() {
		owner.setHistoryReady(false);
		owner.updateChatHeader();
	}
}
