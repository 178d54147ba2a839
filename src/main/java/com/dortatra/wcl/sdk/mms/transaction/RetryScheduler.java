/*
 * Observes transactions and turns a failure into a delayed retry: the failed message's row in the
 * platform's pending-messages table gets a due time one minute ahead. An alarm aimed at
 * PushReceiver is then set from the pending rows. setRetryAlarm is static and needs only a
 * context, a device controller and a proxy.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import unnamed.ContentQueryHelper;
import unnamed.ContentResolverProxy;
import unnamed.DefaultSqliteWrapper;
import unnamed.PduPersister;

/**
 * Watches transactions: a failed one gets its pending entry moved to a later due time, and the
 * alarm that wakes {@link PushReceiver} (ACTION_ONALARM) is set to the earliest pending entry.
 */
public class RetryScheduler implements Observer {
    private static final String TAG = "COMLib.Sync.Live.RetryScheduler";

    /** Delay before a failed transaction is tried again. */
    private static final long RETRY_DELAY = 60000L;

    private final Context mContext;
    private final DeviceController mDeviceController;
    private final ContentResolverProxy mSqliteWrapper;

    private RetryScheduler(Context context, DeviceController deviceController, ContentResolverProxy sqliteWrapper) {
        // Keeps the application context when there is one, so the scheduler does not hold on to
        // the caller's possibly shorter-lived context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mDeviceController = deviceController;
        mSqliteWrapper = sqliteWrapper;
    }

    /**
     * Each call builds a new scheduler; a helper that is not a ContentResolverProxy is replaced by
     * a new DefaultSqliteWrapper rather than wrapped.
     */
    public static RetryScheduler getInstance(Context context, DeviceController deviceController, ContentQueryHelper sqliteWrapper) {
        final ContentResolverProxy proxy = sqliteWrapper instanceof ContentResolverProxy
                ? (ContentResolverProxy) sqliteWrapper : new DefaultSqliteWrapper();
        return new RetryScheduler(context, deviceController, proxy);
    }

    @Override
    public void update(Observable observable) {
        if (!(observable instanceof Transaction)) {
            return;
        }
        final Transaction transaction = (Transaction) observable;
        final Uri uri = transaction.getState().getContentUri();
        // Only failures with a content URI are rescheduled; successes and URI-less failures still
        // fall through to refresh the alarm.
        if (transaction.getState().getState() == TransactionState.FAILED && uri != null) {
            final ContentValues values = new ContentValues(1);
            values.put(Telephony.MmsSms.PendingMessages.DUE_TIME, System.currentTimeMillis() + RETRY_DELAY);
            // Example: a failed content URI ending in 17 at time T sets DUE_TIME to T + 60000 on
            // the row with MSG_ID 17; if no such row exists, nothing changes.
            mSqliteWrapper.update(mContext, mContext.getContentResolver(), Telephony.MmsSms.PendingMessages.CONTENT_URI,
                    values, Telephony.MmsSms.PendingMessages.MSG_ID + "=?", new String[] {uri.getLastPathSegment()});
            ReportManagerAPI.debug(TAG, "update | retry scheduled | uri=" + uri);
        }
        setRetryAlarm(mContext, mDeviceController, mSqliteWrapper);
    }

    /**
     * Sets the alarm to the earliest due time of the pending entries; with none pending, no alarm
     * is set.
     */
    public static void setRetryAlarm(Context context, DeviceController deviceController, ContentResolverProxy sqliteWrapper) {
        // Long.MAX_VALUE as the limit asks for pending rows whatever their due time; the alarm
        // takes its time from the first row the cursor returns.
        final Cursor cursor = PduPersister.getInstance(context, deviceController, sqliteWrapper).getPendingCursor(Long.MAX_VALUE);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                final long dueTime = cursor.getLong(cursor.getColumnIndexOrThrow(Telephony.MmsSms.PendingMessages.DUE_TIME));
                final Intent intent = new Intent(PushReceiver.TRANSACTION_ONALARM_ACTION, null, context, PushReceiver.class);
                // Request code 0 and the same intent on every call make each call target one
                // alarm, so AlarmManager.set replaces the previous one.
                final PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // RTC does not wake the device, so the alarm fires at the next wake after dueTime.
                am.set(AlarmManager.RTC, dueTime, operation);
                ReportManagerAPI.debug(TAG, "setRetryAlarm | dueTime=" + dueTime);
            }
        } finally {
            cursor.close();
        }
    }
}
