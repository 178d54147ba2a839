package com.dortatra.wcl;

/**
 * Registration session of an account with the network: its state and, when registration fails,
 * the kind of error.
 */
public class Session {

	public enum SessionState {
		REG_STATE_IDLE,
		REG_STATE_PENDING,
		REG_STATE_REGISTERING,
		REG_STATE_REGISTERED
	}

	public enum SessionRegistrationError {
		REG_ERROR_NONE,
		REG_ERROR_NETWORK,
		REG_ERROR_CREDENTIALS,
		REG_ERROR_DEVICEID,
		REG_ERROR_OTHER,
		REG_ERROR_CONFIGURATION,
		REG_ERROR_SERVER,
		REG_ERROR_DNS
	}

	private Session() {
	}
}
