/*
 * Task that refreshes the chat list entry for one URI and then updates the toolbar menu, so the
 * menu state follows the refreshed entry.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ChatUriTask extends FragmentSafeRunnable {

	final ChatListFragment fragment;
	final URI uri;

	ChatUriTask(ChatListFragment fragment, BaseFragment baseFragment, URI uri) {
		super(baseFragment);
		this.fragment = fragment;
		this.uri = uri;
	}

	@Override
	public void runOnFragment() {
		// The adapter is used without a null check, so it has to be set by the time this runs.
		fragment.adapter.refreshEntry(uri);
		fragment.updateToolbarMenu();
	}
}
