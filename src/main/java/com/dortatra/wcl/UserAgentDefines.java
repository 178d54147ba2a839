package com.dortatra.wcl;

/**
 * Values reported by the engine's SIP user agent.
 */
public class UserAgentDefines {

	/** Outcome of a request to a peer, as the user agent saw it. */
	public enum UAStatusCode {
		UA_SC_OK,
		UA_SC_NOT_FOUND,
		UA_SC_TIMEOUT,
		UA_SC_ERROR
	}

	private UserAgentDefines() {
	}
}
