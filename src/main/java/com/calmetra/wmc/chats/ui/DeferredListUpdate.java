/*
 * Wraps a call that passes a list and an index to a chat fragment's notifyAdapter, so it can run
 * later.
 */
package com.calmetra.wmc.chats.ui;

import java.util.List;

import unnamed.BaseRunnable;

class DeferredListUpdate extends BaseRunnable {

	final ChatBaseFragment owner;
	final List items;
	final int index;

	DeferredListUpdate(ChatBaseFragment fragment, List list, int index) {
		owner = fragment;
		items = list;
		this.index = index;
	}

	@Override
	public void run() {
		owner.notifyAdapter(items, index);
	}
}
