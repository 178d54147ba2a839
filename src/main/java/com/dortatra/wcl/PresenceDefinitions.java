package com.dortatra.wcl;

/**
 * Values reported with presence operations.
 */
public class PresenceDefinitions {

	public enum PresenceDataResult {
		RESULT_SUCCESS,
		RESULT_FAILURE,
		RESULT_TIMEOUT
	}

	private PresenceDefinitions() {
	}
}
