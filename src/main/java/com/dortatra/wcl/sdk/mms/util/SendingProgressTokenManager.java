package com.dortatra.wcl.sdk.mms.util;

import java.util.HashMap;

/**
 * The progress token of each MMS being sent, by the message's row id: put when the message is
 * queued, read and removed by the send transaction. NO_TOKEN when none was put.
 */
public final class SendingProgressTokenManager {

    public static final long NO_TOKEN = -1L;

    private static final HashMap<Long, Long> TOKEN_POOL = new HashMap<>();

    private SendingProgressTokenManager() {
    }

    public static synchronized long get(long messageId) {
        Long token = TOKEN_POOL.get(messageId);
        return token != null ? token : NO_TOKEN;
    }

    public static synchronized void put(long messageId, long token) {
        TOKEN_POOL.put(messageId, token);
    }

    public static synchronized void remove(long messageId) {
        TOKEN_POOL.remove(messageId);
    }
}
