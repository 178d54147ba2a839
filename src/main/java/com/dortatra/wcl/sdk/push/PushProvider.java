/*
 * Abstract base for a push-notification backend tied to a native object. Subclasses supply setup,
 * config updates, availability checks and identifier requests. The two native callbacks carry
 * received messages and app identifiers back to native code. getPushProviderImpl maps a provider
 * name to an implementation class by reflection.
 */
package com.dortatra.wcl.sdk.push;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.jni.NativeRef;

import java.util.Map;

public abstract class PushProvider extends NativeRef {
	private static final String TAG = "COMLib.PushProvider";

	/**
	 * Stores the given native handle directly in the inherited m_native field.
	 */
	protected PushProvider(long ref) {
		m_native = ref;
	}

	protected abstract void deinit();
	protected abstract void init(PushProviderConfig config);
	protected abstract boolean isEnabled();
	protected native void onAppIdentifierUpdate(String appId, int type);
	protected native void onPush(Map<String, String> message, int type);
	protected abstract void requestAppIdentifier(int type);
	protected abstract void updateConfig(PushProviderConfig config);
	protected abstract boolean wasLaunchTriggeredByPush();

	/**
	 * Name matching ignores case, so "fcm" and "FCM" both pick the FCM class. Any other name, or a
	 * class that fails to load (reported as fatal), yields null.
	 */
	private static Class<?> getPushProviderImpl(String name) {
		try {
			if (name.equalsIgnoreCase("GCM"))
				return Class.forName("com.dortatra.wcl.sdk.push.gcm.GCMPushProvider");

			if (name.equalsIgnoreCase("FCM"))
				return Class.forName("com.dortatra.wcl.sdk.push.fcm.FCMPushProvider");
		}
		catch (ClassNotFoundException e) {
			ReportManagerAPI.fatal(TAG, "Invalid class name in Class.forName call!\n" + e);
		}

		return null;
	}

	/**
	 * FCMPushProvider tests PUSH_TYPE_NORMAL as a bit in the configured types mask, so these
	 * values are used as bits.
	 */
	protected class PushType {
		public static final int PUSH_TYPE_NONE = 0;
		public static final int PUSH_TYPE_NORMAL = 1;
		public static final int PUSH_TYPE_HIGH_PRIORITY = 2;
	}
}
