/*
 * Runs the settings DAO's deleteAll, queued on the owner's executor by PeerSettingsImpl.clear.
 */
package com.calmetra.wmc.peers;

import unnamed.DaoProvider;

class ClearRunnable implements Runnable {
	
	final PeerSettingsImpl owner;
	
	ClearRunnable(PeerSettingsImpl owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		DaoProvider.getPeerSettingsDao().deleteAll();
	}
	
}
