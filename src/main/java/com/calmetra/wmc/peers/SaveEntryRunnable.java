/*
 * Saves one entry through the settings DAO on the owner's executor, after storeSetting has already
 * changed it in memory.
 */
package com.calmetra.wmc.peers;

import unnamed.DaoProvider;
import unnamed.SettingEntry;

class SaveEntryRunnable implements Runnable {

	final PeerSettingsImpl owner;
	final SettingEntry entry;

	SaveEntryRunnable(PeerSettingsImpl owner, SettingEntry entry) {
		this.owner = owner;
		this.entry = entry;
	}

	@Override
	public void run() {
		DaoProvider.getPeerSettingsDao().save(entry);
	}

}
