package com.dortatra.wcl.sdk.mms;

import java.util.Collection;
import java.util.HashMap;

public class TokenManager {
    private static final boolean LOCAL_LOGV = false;
	public static final long NO_TOKEN = -1;
	private static final String TAG="COMLib.TokenManager";

	/**
	 * Store the current Token as a static class member.
	 * A token identifies a message object.
	 * Each new object has a new number.
	 */
	public static long currentToken;

	/**
	 * Mapping between tokens and message objects.
	 */
	private static final HashMap<Long, TokenInfo> TOKEN_POOL = new HashMap<Long, TokenInfo>();

	/**
	 * Generate unique token
	 * Make it synchronized to prevent from multiple instances executing code concurrently
	 *
	 * @return a unique token
	 */
	public static synchronized long generateToken(TokenInfo tokenInfo){
		currentToken++;
		// The TokenInfo is stamped with its token before being added to the pool.
		tokenInfo.setToken(currentToken);

		// The counter starts at 0, so by default the first token is 1 and NO_TOKEN is not produced
		// here.
		TOKEN_POOL.put(currentToken,tokenInfo);
		return currentToken;

	}

	/**
	 * Get the information associated to a token.
	 *
	 * @param token
	 * 		Message token.
	 * @return Token information.
	 */
	public static synchronized TokenInfo get(Long token) {
		return TOKEN_POOL.get(token);
	}

	public static synchronized TokenInfo getByLocalId(String messageId) {
		if (messageId != null) {
			final Collection<TokenInfo> tokenInfoCollection = TOKEN_POOL.values();
			// Linear scan; with several matches, which one is returned depends on HashMap
			// iteration order.
			for (TokenInfo tokenInfo : tokenInfoCollection) {
				if (messageId.equals(tokenInfo.getMessageId())) {
					return tokenInfo;
				}
			}
		}

		return null;
	}

	public static synchronized TokenInfo getByNativeId(String nativeMessageId) {
		if (nativeMessageId != null) {
			final Collection<TokenInfo> tokenInfoCollection = TOKEN_POOL.values();
			for (TokenInfo tokenInfo : tokenInfoCollection) {
				if (nativeMessageId.equals(tokenInfo.getNativeMessageId())) {
					return tokenInfo;
				}
			}
		}

		return null;
	}

	/**
	 * Put the information associated to a token in the tokens dictionary.
	 *
	 * @param token
	 * 		Message token.
	 * @param tokenInfo
	 * 		Token information.
	 */
	public static synchronized void put(Long token, TokenInfo tokenInfo){
		// Overwrites any existing entry and does not set the token on tokenInfo, so the key and
		// the object's own token can differ.
		TOKEN_POOL.put(token,tokenInfo);
	}

	/**
	 * Remove dictionary token/message object.
	 *
	 * @param token
	 * 		Message token to remove.
	 */
	public static synchronized void remove(Long token){
		// Entries stay in the pool until removed here.
		TOKEN_POOL.remove(token);
	}
}
// end TokenManager
