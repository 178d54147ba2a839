package com.dortatra.wcl.sdk.mms.transaction;

import android.net.Uri;

/**
 * Outcome of an MMS transaction, reported to its observers: the state (INITIALIZED, SUCCESS,
 * FAILED), the URI of the message it produced or worked on, and for retrievals whether the
 * download was manual, the server timestamp and the X-Mms-Status.
 */
public class TransactionState {

    public static final int INITIALIZED = 0;
    public static final int SUCCESS = 1;
    public static final int FAILED = 2;

    private int mState = INITIALIZED;
    private Uri mContentUri;
    private boolean mManualDownload;
    private long mHistoryTimestamp;
    private int mXMmsStatus;

    public synchronized int getState() { return mState; }

    synchronized void setState(int state) {
        if (state < INITIALIZED || state > FAILED) {
            throw new IllegalArgumentException("Bad state: " + state);
        }
        mState = state;
    }

    public synchronized Uri getContentUri() { return mContentUri; }

    synchronized void setContentUri(Uri uri) { mContentUri = uri; }

    public synchronized boolean isManualDownload() { return mManualDownload; }

    synchronized void setManualDownload(boolean manualDownload) { mManualDownload = manualDownload; }

    public synchronized long getHistoryTimestamp() { return mHistoryTimestamp; }

    synchronized void setHistoryTimestamp(long historyTimestamp) { mHistoryTimestamp = historyTimestamp; }

    public synchronized int getXMmsStatus() { return mXMmsStatus; }

    synchronized void setXMmsStatus(int xMmsStatus) { mXMmsStatus = xMmsStatus; }
}
