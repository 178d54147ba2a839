/*
 * Wakes a thread waiting on the shared lock once the group chat photo URI arrives, logging
 * completion first.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.URI;

import unnamed.UiLog;
import unnamed.GroupChatPhotoListener;

final class GroupChatPhotoLoadedListener implements GroupChatPhotoListener {
	final Object lock;

	GroupChatPhotoLoadedListener(Object lock) {
		this.lock = lock;
	}

	@Override
	public void onUri(URI uri) {
		UiLog.trace("ChatUtils", "loadGroupChatPhoto.onGroupChatPhotoLoaded | Load complete");
		// Unlocking calling thread
		synchronized (lock) {
			// notify must run inside the synchronized block, since Java requires holding the
			// lock's monitor to call it.
			lock.notify();
		}
	}
}
