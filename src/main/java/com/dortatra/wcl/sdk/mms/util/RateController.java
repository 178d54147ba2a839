package com.dortatra.wcl.sdk.mms.util;

import android.content.Context;

import java.util.ArrayDeque;

import unnamed.ContentResolverProxy;

/**
 * Limits how many MMS the app sends: at most RATE_LIMIT in any hour. update records a sent
 * message; beyond the limit a message goes out only when the user allowed it.
 */
public final class RateController {

    private static final int RATE_LIMIT = 100;
    private static final long ONE_HOUR = 60L * 60L * 1000L;

    private static RateController sInstance;

    private final Context mContext;
    private final ContentResolverProxy mSqliteWrapper;
    private final ArrayDeque<Long> mSent = new ArrayDeque<>();
    private volatile boolean mAllowedByUser;

    private RateController(Context context, ContentResolverProxy sqliteWrapper) {
        mContext = context;
        mSqliteWrapper = sqliteWrapper;
    }

    public static synchronized void init(Context context, ContentResolverProxy sqliteWrapper) {
        if (sInstance == null) {
            sInstance = new RateController(context.getApplicationContext(), sqliteWrapper);
        }
    }

    public static synchronized RateController getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("RateController.init not called");
        }
        return sInstance;
    }

    /** Records one sent MMS. */
    public synchronized void update() {
        mSent.addLast(System.currentTimeMillis());
        prune();
    }

    public synchronized boolean isLimitSurpassed() {
        prune();
        return mSent.size() >= RATE_LIMIT;
    }

    public boolean isAllowedByUser() {
        return mAllowedByUser;
    }

    /** The user's answer to sending beyond the limit. */
    public void setAllowedByUser(boolean allowed) {
        mAllowedByUser = allowed;
    }

    private void prune() {
        long oldest = System.currentTimeMillis() - ONE_HOUR;
        while (!mSent.isEmpty() && mSent.peekFirst() < oldest) {
            mSent.removeFirst();
        }
    }
}
