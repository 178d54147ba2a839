package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;

class StartListener implements BaseFragment.FragmentStateListener {

	final SmsBroadcastFragment owner;
	final ChatInputFormFragment listener;

	StartListener(SmsBroadcastFragment fragment, ChatInputFormFragment listener) {
		owner = fragment;
		this.listener = listener;
	}

	@Override
	public void onStart() {
		// Pass the contact uri to the technology switch controller
		owner.techSwitchController.setContactUri(owner.contactUri);

		//Remove the listener so this callback is only called once
		//noinspection SuspiciousMethodCalls
		listener.removeActivityListener(this);
	}
}
