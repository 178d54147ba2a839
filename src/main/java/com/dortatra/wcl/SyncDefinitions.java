package com.dortatra.wcl;

/**
 * Values of the sync of the device's messages and calls with the engine's history.
 */
public class SyncDefinitions {

	/** Kind of the entries an archive request applies to. */
	public enum ArchiveEntryType {
		SMS,
		MMS,
		CALL
	}

	private SyncDefinitions() {
	}
}
