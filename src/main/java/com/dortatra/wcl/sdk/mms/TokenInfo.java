package com.dortatra.wcl.sdk.mms;

/**
 * An MMS being sent: its recipients, the app's message id and the message's id in the device's
 * MMS store, plus the token the TokenManager gave it.
 */
public class TokenInfo {

	private final String[] mDestinations;
	private final String mMessageId;
	private final String mNativeMessageId;
	private long mToken;

	public TokenInfo(String[] destinations, String messageId, String nativeMessageId) {
		mDestinations = destinations;
		mMessageId = messageId;
		mNativeMessageId = nativeMessageId;
	}

	public String[] getDestinations() { return mDestinations; }

	public String getMessageId() { return mMessageId; }

	public String getNativeMessageId() { return mNativeMessageId; }

	public long getToken() { return mToken; }

	public void setToken(long token) { mToken = token; }
}
