package com.dortatra.wcl;

/**
 * Values of video share operations.
 */
public class VideoShareDefinitions {

	/** Whether the video is shared inside a call or on its own. */
	public enum VideoShareType {
		VIDEOSHARETYPE_INSIDECALL,
		VIDEOSHARETYPE_OUTSIDECALL
	}

	private VideoShareDefinitions() {
	}
}
