package com.dortatra.wcl.sdk.media.session;

import com.dortatra.wcl.sdk.media.MediaKeyValueMap;

import java.io.IOException;

/**
 * Extends AutoCloseable so a session can be used in try-with-resources.
 */
public interface VideoCaptureSession extends AutoCloseable
{
	/**
	 * Receives error messages reported by a session.
	 */
	@SuppressWarnings("unused")
	interface Callback
	{ void onError(String msg);
	}

	/**
	 * Sets the current session's configuration.
	 *
	 * @param config an object specifying the session's configuration
	 * parameters.
	 */
	void setConfig(MediaKeyValueMap config);

	/**
	 * Sets the session's output target.
	 *
	 * @param output a valid surface or image transform object, or null to clear
	 *                output
	 */
	void setOutput(Object output) throws IOException;

	/**
	 * Starts or resumes the session capture.
	 */
	void start();

	/**
	 * Pauses or stops the session capture.
	 */
	void stop();
}
