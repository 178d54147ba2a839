/*
 * Fetches FCM registration tokens for a sender ID on a background thread and passes them to an
 * IFCMTokenCallback. On a token refresh it fetches again for the registered FCMPushProvider's
 * current sender ID. When Google Play services are unavailable, it replies at once on the caller's
 * thread with an empty token.
 */
package com.dortatra.wcl.sdk.push.fcm;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;

public class FCMTokenReceiver extends FirebaseInstanceIdService {
	private static final String TAG = "COMLib.FCMTokenReceiver";
	private static FCMPushProvider mPushProvider;

	protected static void getToken(final IFCMTokenCallback callback, final String senderID) {
		ReportManagerAPI.debug(TAG, "Getting token - senderID=" + senderID);

		if (!isEnabled()) {
			ReportManagerAPI.debug(TAG, "Push disabled!");
			callback.onToken("");
			return;
		}

		ReportManagerAPI.debug(TAG, "Switching thread");
		// Each call starts a fresh thread, so the callback fires on that thread. On failure the
		// error is only logged and the callback is not called.
		final Thread thread = new Thread() {
			public void run() {
				try {
					final FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();
					final String token = instanceID.getToken(senderID, "FCM");
					callback.onToken(token);
				} catch (Exception e) {
					ReportManagerAPI.error(TAG, "Failed to acquire a token", e);
				}
			}
		};

		thread.start();
	}

	private static boolean isEnabled() {
		return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(COMLibApp.getContext()) == ConnectionResult.SUCCESS;
	}

	static synchronized void setPushProvider(FCMPushProvider pushProvider) {
		ReportManagerAPI.debug(TAG, "Registering provider, provider=" + pushProvider);
		mPushProvider = pushProvider;
	}

	@Override
	public synchronized void onTokenRefresh() {
		ReportManagerAPI.debug(TAG, "New token!");

		// With no provider registered, before setup or after deinit, the refresh is ignored.
		if (mPushProvider != null)
			getToken(mPushProvider, mPushProvider.getSenderID());
	}
}
