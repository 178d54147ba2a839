package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ModeResetTask extends FragmentSafeRunnable {

	final ConversationFragment owner;

	ModeResetTask(ConversationFragment fragment, BaseFragment baseFragment) {
		super(baseFragment);
		owner = fragment;
	}

	@Override
	public void runOnFragment() {
		owner.setHistoryReady(false);
		owner.updateChatHeader();
	}
}
