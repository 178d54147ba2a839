/*
 * Deletes, via the DAO's deleteInTx, the valueless entries that loadPeerSettings collected; it is
 * queued after the load finishes.
 */
package com.calmetra.wmc.peers;

import java.util.List;

import unnamed.DaoProvider;

class RemoveStaleRunnable implements Runnable {

	final PeerSettingsImpl owner;
	final List entries;

	RemoveStaleRunnable(PeerSettingsImpl owner, List entries) {
		this.owner = owner;
		this.entries = entries;
	}

	@Override
	public void run() {
		DaoProvider.getPeerSettingsDao().deleteInTx(entries);
	}

}
