/*
 * Java handle on a native push configuration, exposing its push setup string, enabled push-types
 * mask and sender ID through native getters.
 */
package com.dortatra.wcl.sdk.push;

import com.dortatra.wcl.jni.Native;

public class PushProviderConfig extends Native {
	protected PushProviderConfig() {
		super();
	}

	protected PushProviderConfig(long ref) {
		super(ref);
	}

	public native String getPushSetup();
	public native int getPushTypesMask();
	public native String getSenderID();

	@Override
	protected native long jniCtor();
	@Override
	protected native void jniDtor(long ref);
}
