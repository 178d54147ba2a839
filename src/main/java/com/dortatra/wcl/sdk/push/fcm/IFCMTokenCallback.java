/*
 * Callback that receives a registration token, or an empty string when push is unavailable.
 */
package com.dortatra.wcl.sdk.push.fcm;

public interface IFCMTokenCallback {
	void onToken(String token);
}
