/*
 * Runs the settings load on the executor, then marks the owner loaded and wakes every waiter, even
 * if the load throws.
 */
package com.calmetra.wmc.peers;

class LoadRunnable implements Runnable {

	final PeerSettingsImpl owner;
	
	LoadRunnable(PeerSettingsImpl owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		synchronized (owner.loadLock) {
			try {
				owner.loadPeerSettings();
			} finally {
				owner.loaded = true;
				owner.loadLock.notifyAll();
			}
		}
	}
	
}
