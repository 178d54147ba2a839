package com.dortatra.wcl;

/**
 * Values used with media operations of the engine.
 */
public class MediaDefinitions {

	/**
	 * Target formats of an audio file conversion.
	 */
	public enum AudioFormat {
		AUDIOFORMAT_OGG
	}

	private MediaDefinitions() {
	}
}
