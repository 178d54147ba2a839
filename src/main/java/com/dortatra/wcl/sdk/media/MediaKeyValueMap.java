/*
 * Typed parameter map held behind a native handle and used to configure and describe media objects
 * such as codecs, sinks and sources. Entries are keyed by the integer constants below and read or
 * written through getters and setters that are all native. Keys fall into numeric ranges: general
 * keys from 0, audio from 1024, video and surface keys from 2048 (DPI at 2055), image keys from
 * 3072, and packetization at 4096. The public constructor takes no handle, while the
 * package-private one wraps a handle that already exists.
 */
package com.dortatra.wcl.sdk.media;

import androidx.annotation.IntDef;

import com.dortatra.wcl.jni.Native;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MediaKeyValueMap extends Native
{
	/**
	 * Source-retained lint check that key arguments are among these constants; at runtime keys are
	 * plain ints.
	 */
	@IntDef({
		KEY_MTU,
		KEY_MIME,
		KEY_BITRATE,
		KEY_DURATION,
		KEY_REAL_TIME,
		KEY_SESSION_ID,
		KEY_CLOCK_RATE,
		KEY_SAMPLE_TIME,
		KEY_SESSION_URI,
		KEY_CODEC_CONFIG,
		KEY_CONTAINER_TRACK_INFO,
		KEY_WIDTH,
		KEY_HEIGHT,
		KEY_FRAME_RATE,
		KEY_IDR_INTERVAL,
		KEY_MIN_FRAME_RATE,
		KEY_MAX_FRAME_RATE,
		KEY_AUDIO_OID,
		KEY_AUDIO_PROFILE,
		KEY_AUDIO_CATEGORY,
		KEY_AUDIO_CHANNELS,
		KEY_BITS_PER_SAMPLE,
		KEY_PACKETIZATION_MODE,
		KEY_IMAGE_FILTER,
		KEY_IMAGE_ROTATION,
		KEY_IMAGE_AUTO_ROTATE,
		KEY_DPI,
		KEY_MEDIA_IOSURFACE,
		KEY_MEDIA_SURFACEIO,
	})
	@Retention(RetentionPolicy.SOURCE)
	public @interface Key {}
		
	
	public static final int KEY_MTU = 0;
	public static final int KEY_MIME = 1;
	public static final int KEY_BITRATE = 2;
	public static final int KEY_DURATION = 3;
	public static final int KEY_REAL_TIME = 4;
	public static final int KEY_SESSION_ID = 5;
	public static final int KEY_CLOCK_RATE = 6;
	public static final int KEY_SAMPLE_TIME = 7;
	public static final int KEY_SESSION_URI = 8;
	public static final int KEY_CODEC_CONFIG = 9;
	public static final int KEY_CONTAINER_TRACK_INFO = 10;
	
	/**
	 * Video keys start at 2048; KEY_DPI continues this range at 2055 further down.
	 */
	public static final int KEY_WIDTH = 2048;
	public static final int KEY_HEIGHT = 2049;
	public static final int KEY_FRAME_RATE = 2050;
	public static final int KEY_IDR_INTERVAL = 2051;
	public static final int KEY_MIN_FRAME_RATE = 2052;
	public static final int KEY_MAX_FRAME_RATE = 2053;
	/**
	 * Both surface keys are 2054, so the deprecated name and its replacement pass the same key to
	 * native code.
	 */
	@Deprecated
	public static final int KEY_MEDIA_IOSURFACE = 2054;
	public static final int KEY_MEDIA_SURFACEIO = 2054;
	
	/**
	 * Audio keys start at 1024.
	 */
	public static final int KEY_AUDIO_OID = 1024;
	public static final int KEY_AUDIO_PROFILE = 1025;
	public static final int KEY_AUDIO_CATEGORY = 1026;
	public static final int KEY_AUDIO_CHANNELS = 1027;
	public static final int KEY_BITS_PER_SAMPLE = 1028;
	
	public static final int KEY_PACKETIZATION_MODE = 4096;
	
	/**
	 * Image-processing keys start at 3072.
	 */
	public static final int KEY_IMAGE_FILTER = 3072;
	public static final int KEY_IMAGE_ROTATION = 3073;
	public static final int KEY_IMAGE_AUTO_ROTATE = 3074;
		
	public static final int KEY_DPI = 2055;
	
	
	public MediaKeyValueMap()
	{
	}

	
	MediaKeyValueMap(final long handle)
	{
		super(handle);
	}

	
	public native boolean isEmpty();

	
	/**
	 * Getters take a plain int key; what they return for a key that is not present is decided
	 * natively, so test contains first when that matters.
	 */
	public native boolean contains(final @Key int key);
	
	
	public native boolean getBoolean(final @Key int key);

	
	public native int getInt(final @Key int key);

	
	public native long getLong(final @Key int key);

	
	public native double getDouble(final @Key int key);

	
	public native String getString(final @Key int key);

	
	public native void setBoolean(final @Key int key, final boolean value);
	
	
	public native void setInt(final @Key int key, final int value);

	
	public native void setLong(final @Key int key, final long value);

	
	public native void setDouble(final @Key int key, final double value);

	
	public native void setString(final @Key int key, final String value);

	
	/**
	 * Accepts any MediaObject, for example a MediaSurfaceIO, which implements that interface.
	 */
	public native void setObject(final @Key int key, final MediaObject value);

	
	public native void erase(final @Key int key);
	
	
	/**
	 * Native hooks that create and destroy the map behind this object's handle.
	 */
	@Override
	protected native long jniCtor();

	
	@Override
	protected native void jniDtor(final long handle);

}
