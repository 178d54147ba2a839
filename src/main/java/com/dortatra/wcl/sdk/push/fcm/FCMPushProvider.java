/*
 * Connects FCM to the PushProvider base class. init applies the config and, if Google Play
 * services reports SUCCESS, registers this instance with both receivers; deinit clears the type
 * mask and unregisters it. Token and message callbacks are forwarded to the base class only while
 * the PUSH_TYPE_NORMAL bit is set in the mask. A token is requested when updateConfig sees a new
 * non-empty sender ID, or when requestAppIdentifier is called for the normal type. The mask and
 * the sender ID each have their own lock.
 */
package com.dortatra.wcl.sdk.push.fcm;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.push.PushProvider;
import com.dortatra.wcl.sdk.push.PushProviderConfig;

import java.util.Map;

public class FCMPushProvider extends PushProvider implements IFCMTokenCallback {
	private static final String TAG = "COMLib.FCMPushProvider";
	/**
	 * Bitmask of enabled push types; with 0, every token and message callback is dropped.
	 */
	private Integer mPushTypesMask = 0;
	/**
	 * Empty means no sender is configured, and no token is requested.
	 */
	private String mSenderID = "";
	private final Object mPushTypesLock = new Object();
	private final Object mSenderIDLock = new Object();

	private FCMPushProvider(long ref) {
		super(ref);
	}

	protected void deinit() {
		ReportManagerAPI.debug(TAG, "Destroying FCMPushProvider");

		synchronized (mPushTypesLock) {
			mPushTypesMask = 0;
		}

		FCMTokenReceiver.setPushProvider(null);
		FCMMessageReceiver.setPushProvider(null);
	}

	String getSenderID() {
		return mSenderID;
	}

	/**
	 * The config is applied before registering because FCMMessageReceiver.setPushProvider
	 * immediately flushes queued messages into onMessage, which checks the mask.
	 */
	protected void init(PushProviderConfig pushProviderConfig) {
		updateConfig(pushProviderConfig);
		boolean isEnabled = isEnabled();
		ReportManagerAPI.debug(TAG, "Creating FCMPushProvider, isEnabled=" + isEnabled);

		if (isEnabled) {
			FCMTokenReceiver.setPushProvider(this);
			FCMMessageReceiver.setPushProvider(this);
		}
	}

	protected boolean isEnabled() {
		return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(COMLibApp.getContext()) == ConnectionResult.SUCCESS;
	}

	void onMessage(Map<String, String> message) {
		// Check if the push type we received is enabled
		synchronized (mPushTypesLock) {
			// The receiver has already removed the message from its queue, so a message dropped
			// here because the bit is clear is not delivered later.
			if ((mPushTypesMask & PushType.PUSH_TYPE_NORMAL) == 0)
				return;
		}
		onPush(message, PushType.PUSH_TYPE_NORMAL);
	}

	@Override
	public void onToken(String token) {
		// Just make sure we don't report the App Identifier if we shouldn't...
		synchronized (mPushTypesLock) {
			if ((mPushTypesMask & PushType.PUSH_TYPE_NORMAL) == 0)
				return;
		}
		onAppIdentifierUpdate(token, PushType.PUSH_TYPE_NORMAL);
	}

	protected void requestAppIdentifier(int type) {
		String safeSenderID = null;

		// Only the normal type is handled; any other value is logged and nothing is requested.
		switch (type) {
		case PushType.PUSH_TYPE_NORMAL:
			synchronized (mSenderIDLock) {
				if (mSenderID.equals(""))
					return;

				// The ID is copied under the lock so the token request runs without holding
				// mSenderIDLock.
				safeSenderID = mSenderID;
			}

			FCMTokenReceiver.getToken(this, safeSenderID);
			break;
		default:
			ReportManagerAPI.error(TAG, "Unsupported type: " + type + "!");
			break;
		}
	}

	protected void updateConfig(PushProviderConfig pushProviderConfig) {
		ReportManagerAPI.debug(TAG, "Updating config");

		synchronized (mPushTypesLock) {
			mPushTypesMask = pushProviderConfig.getPushTypesMask();
		}

		String newSenderID = pushProviderConfig.getSenderID();
		synchronized (mSenderIDLock) {
			// An empty ID keeps the previous one. An unchanged ID also returns, so applying the
			// config "A" twice issues only one token request.
			if (newSenderID.equals(""))
				return;

			if (!newSenderID.equals(mSenderID)) {
				ReportManagerAPI.debug(TAG, "New senderId=" + newSenderID);
				mSenderID = newSenderID;
			}
			else
				return;
		}

		// Called outside the lock, with the value just stored.
		FCMTokenReceiver.getToken(this, newSenderID);
	}

	@Override
	protected boolean wasLaunchTriggeredByPush() {
		return FCMMessageReceiver.wasLaunchTriggeredByPush();
	}
}
