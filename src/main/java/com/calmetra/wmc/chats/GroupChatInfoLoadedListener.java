/*
 * Logs that group chat info has loaded and wakes one thread waiting on the shared lock; the info
 * itself is not read.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.GroupChatInfo;

import unnamed.GroupChatInfoListener;
import unnamed.UiLog;

final class GroupChatInfoLoadedListener implements GroupChatInfoListener {
	final Object lock;

	GroupChatInfoLoadedListener(Object lock) {
		this.lock = lock;
	}

	@Override
	public void onGroupChatInfo(GroupChatInfo groupChatInfo) {
		UiLog.trace("ChatUtils", "loadGroupChatInfo.onGroupChatInfoLoaded | Load complete");
		// Unlocking calling thread
		synchronized (lock) {
			// notify must run while holding the lock's monitor or it throws
			// IllegalMonitorStateException.
			lock.notify();
		}
	}
}
