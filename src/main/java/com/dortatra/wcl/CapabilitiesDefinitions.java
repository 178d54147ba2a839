package com.dortatra.wcl;

/**
 * Values of capability discovery.
 */
public class CapabilitiesDefinitions {

	/** The technology capabilities are discovered with. */
	public enum CapabilitiesTech {
		TECH_OPTIONS,
		TECH_PRESENCE,
		TECH_FCD
	}

	/** Why capabilities were updated. */
	public enum CapabilitiesReason {
		CAPABILITIES_REASON_UNKNOWN,
		CAPABILITIES_REASON_POLLING,
		CAPABILITIES_REASON_REQUEST
	}

	private CapabilitiesDefinitions() {
	}
}
