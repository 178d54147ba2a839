package com.dortatra.wcl;

import com.dortatra.wcl.jni.NativeRef;

import java.util.HashMap;
import java.util.List;

/**
 * The provisioned configuration of an account, as the engine holds it: typed values read by key.
 * A key that the configuration does not hold raises ConfigNotFound.
 */
public class Configuration extends NativeRef {

	public enum Profile {
		PROFILE_DEFAULT,
		PROFILE_BLACKBIRD
	}

	public static class ConfigNotFound extends Exception {
		public ConfigNotFound(String key) {
			super("Configuration key not found: " + key);
		}
	}

	protected Configuration(long nativeRef) {
		m_native = nativeRef;
	}

	public native boolean getBoolean(String key) throws ConfigNotFound;

	public native int getInt(String key) throws ConfigNotFound;

	public native String getString(String key) throws ConfigNotFound;

	public native List<String> getIndexedStringList(String key) throws ConfigNotFound;

	public native URI getPreferredUserIdentity() throws ConfigNotFound;

	public native Profile getProfile();

	/** True when this is a complete configuration, not only the changed values. */
	public native boolean isFull();

	/** All keys and values of the configuration. */
	public native HashMap<String, String> getConfig();
}
