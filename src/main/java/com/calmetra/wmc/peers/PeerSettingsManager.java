package com.calmetra.wmc.peers;

import unnamed.RetainedFragmentMarker;

/**
 * Entry point for peer settings
 */
@RetainedFragmentMarker
public class PeerSettingsManager {
	
	private volatile static PeerSettings instance;

	/**
	 * Get the single {@link PeerSettings} instance. Use in other modules:
	 * 
	 * PeerSettings settings = PeerSettingsManager.getInstance();
	 * 
	 */
	@RetainedFragmentMarker
	public static PeerSettings getInstance() {
		// Double-checked locking; the volatile field lets other threads see the fully built
		// instance.
		PeerSettings result = instance;
		if (result == null) {
			synchronized (PeerSettingsManager.class) {
				result = instance;
				if (result == null) {
					instance = result = new PeerSettingsImpl();
				}
			}
		}
		return result;
	}

	@RetainedFragmentMarker
	public static void resetModule() {
		// Clears stored settings before dropping the instance, so the next getInstance builds a
		// fresh one that loads again.
		synchronized (PeerSettingsManager.class) {
			if (instance != null) {
				instance.clear();
				instance = null;
			}
		}
	}

}
