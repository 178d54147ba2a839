/*
 * Reads SMS rows from the Android Telephony provider and hands them to native code for
 * synchronization. A content observer on the SMS URI reports each changed row id, or -1 when no
 * single row can be named, through onEntryChanged. syncAll, syncOne and syncSome return a cursor
 * already on its first row. processCursor then consumes that cursor in chunks: it asks onSyncCheck
 * about each row and pushes full data through onSyncAdd for new rows outside multi-recipient
 * threads. Provider column names depend on the device, are kept under mPlatformLocker, and are
 * recomputed whenever a device-info reload is requested.
 */
package com.dortatra.wcl.sync;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Telephony.Sms;
import android.provider.Telephony.Threads;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.jni.NativeRef;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.util.KitKatHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native pointer assigned in the constructor and declares the three native entry points
 * that receive change notifications and row data.
 */
@SuppressWarnings("JniMissingFunction")
public class SMSSyncProducer extends NativeRef implements PlatformService.ReloadDeviceInfoCallback {

    private static final String TAG = "COMLib.Sync.SMSProducer";
    /**
     * Column read as the delivery date; it falls back to the send "date" column when the provider
     * names none.
     */
    private String mDeliverDateColumn;
    /**
     * Stays null unless the device is multi-SIM; when set, syncColumns appends it as a tenth
     * column, which processCursor detects by column count.
     */
    private String mSlotIdColumn = null;

    /**
     * Guards both column-name fields so a reload running setupPlatform cannot interleave with
     * syncColumns building a projection.
     */
    private final Object mPlatformLocker = new Object();
    private final ContentResolver mResolver;
    private final DeviceController mDeviceController;
    private final LogObserver mLogObserver;

    /**
     * Results of onSyncCheck: IGNORE skips a row without counting it toward the chunk, NEW sends
     * the full row through onSyncAdd, and any other value only counts the row.
     */
    private static final int CHECK_ACTION_IGNORE = 0;
    private static final int CHECK_ACTION_NOTHING = 1;
    private static final int CHECK_ACTION_NEW = 2;

    private static final int QuerySelectBulkSize = 500;

    private static boolean isDefaultSMSApp() {
        return KitKatHelper.isDefaultSmsApp(COMLibApp.getContext());
    }

    /**
     * Receives the _id of the changed SMS row, or -1 when the change cannot be tied to one row.
     */
    public native void onEntryChanged(long auxKey);
    /**
     * Native side decides per row from its key, date, read flag, converted state and delivery date
     * (0 when none); the result is matched against the CHECK_ACTION constants.
     */
    public native int onSyncCheck(long key, long date,
                                  boolean read, int state,
                                  long deliveryDate);
    /**
     * slotId is -1 when the device has no slot column or its value cannot be converted;
     * deliveryDate is 0 when unknown.
     */
    public native void onSyncAdd(long key, String address, String text,
                                 long date, boolean incoming,
                                 boolean read, int state, int slotId,
                                 long deliveryDate);

    private class LogObserver extends ContentObserver {
        private static final String TAG = "COMLib.Sync.SMSProducer.Observer";

        private SMSSyncProducer mProducer;
        /**
         * getAndSet makes start and stop idempotent, so repeated calls register or unregister the
         * observer only once.
         */
        private AtomicBoolean mRegistered = new AtomicBoolean(false);

        LogObserver(SMSSyncProducer producer) {
            // Notifications are delivered on COMLibApp's looper thread through this handler.
            super(new Handler(COMLibApp.getLooper()));
            mProducer = producer;
        }

        /**
         * The older callback carries no URI; passing null leads to a -1 notification.
         */
        @Override public void onChange(boolean selfChange) {
            onChange(selfChange, null);
        }

        @Override public void onChange(boolean selfChange, Uri uri) {
            String path = uri == null ? null : uri.getPath();
            if ( TextUtils.isEmpty(path) ) {
                mProducer.onEntryChanged(-1);
                return;
            }

            // Lower-casing makes the prefix checks below case-insensitive.
            path = path.toLowerCase();
            // Raw, conversation and draft paths do not name a single message row, so they report
            // -1.
            if ( !path.startsWith("/raw") && !path.startsWith("/conversations") &&
                 !path.startsWith("/draft") ) {
                try {
                    long key = ContentUris.parseId(uri);
                    mProducer.onEntryChanged(key);
                } catch (NumberFormatException ex) {
                    mProducer.onEntryChanged(-1);
                } catch (UnsupportedOperationException ex) {
                    mProducer.onEntryChanged(-1);
                }
            } else {
                mProducer.onEntryChanged(-1);
            }
        }

        public void start() {
            if ( mRegistered.getAndSet(true) ) return;
            mProducer.mResolver.registerContentObserver(Sms.CONTENT_URI, true, this);
            ReportManagerAPI.info(TAG, "log observer started");
        }

        public void stop() {
            if ( !mRegistered.getAndSet(false) ) return;
            mProducer.mResolver.unregisterContentObserver(this);
            ReportManagerAPI.info(TAG, "log observer stopped");
        }
    }

    /**
     * Column names are resolved through setupPlatform before any query method can build a
     * projection.
     */
    private SMSSyncProducer(long nativeRef) {
        m_native = nativeRef;

        mDeviceController = PlatformService.getInstance().deviceController();
        mResolver = COMLibApp.getContext().getContentResolver();
        mLogObserver = new LogObserver(this);

        setupPlatform();
    }

    /**
     * Builds a map from thread id to recipient ids, holding only threads whose space-separated
     * RECIPIENT_IDS value lists more than one id. Example: "12 15" maps to [12, 15], while "12" or
     * null is left out. Any exception, including a non-numeric id, is logged and discards the
     * whole map.
     */
    private HashMap<Long, ArrayList<Long>> loadBroadcastIdsToRecipientIdsMap() {
        try (final Cursor cursor = mResolver.query(Threads.CONTENT_URI.buildUpon()
                        .appendQueryParameter("simple", "true")
                        .build(),
                        new String[]{Threads._ID, Threads.RECIPIENT_IDS},
                        null, null, null)
        ) {
            final HashMap<Long, ArrayList<Long>> result = new HashMap<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (cursor.isNull(1)) {
                        continue;
                    }

                    final ArrayList<Long> recipientIds;
                    final String[] recipientIdsStringView = cursor.getString(1).split("\\s");
                    if (recipientIdsStringView.length != 1) {
                        recipientIds = new ArrayList<>();
                        for (String id : recipientIdsStringView) {
                            recipientIds.add(Long.valueOf(id));
                        }

                    } else {
                        continue;
                    }

                    result.put(cursor.getLong(0), recipientIds);
                }
            }

            return result;

        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "getRecipientIds", e);
            return new HashMap<>();
        }
    }

    /**
     * Single-thread version of the map loader: it returns the thread's recipient ids, or an empty
     * list when the thread has one recipient, a null value, or the query fails.
     */
    private ArrayList<Long> loadBroadcastRecipientIds(long threadId) {
        try (final Cursor cursor = mResolver.query(Threads.CONTENT_URI.buildUpon()
                        .appendQueryParameter("simple", "true")
                        .build(),
                        new String[]{Threads.RECIPIENT_IDS},
                        Threads._ID + " = ?",
                        new String[]{String.valueOf(threadId)},
                        null)
        ) {
            if (cursor == null) {
                return new ArrayList<>();
            }

            // When no thread matches, reading column 0 throws, and the catch below returns an
            // empty list.
            cursor.moveToNext();
            if (cursor.isNull(0)) {
                return new ArrayList<>();
            }

            final String[] recipientIdsStringView = cursor.getString(0).split("\\s");
            if (recipientIdsStringView.length == 1) {
                return new ArrayList<>();
            }

            final ArrayList<Long> recipientIds = new ArrayList<>();
            for (String id : recipientIdsStringView) {
                recipientIds.add(Long.valueOf(id));
            }

            return recipientIds;
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "getRecipientIds", e);
            return new ArrayList<>();
        }
    }

    private void setupPlatform() {
        synchronized (mPlatformLocker) {
            String deliveryDateCol = mDeviceController.getSMSProvider().getDeliveryDateDBColumnName();
            // With no provider-specific column, delivery date is read from the send date column.
            mDeliverDateColumn = deliveryDateCol == null ? "date" : deliveryDateCol;

            if (mDeviceController.getTelephonyManager().isMultiSIMDevice()) {
                mSlotIdColumn = mDeviceController.getSMSProvider().getSlotIdDBColumnName();
            }
        }
    }

    /**
     * The observer and the reload subscription are started and stopped together.
     */
    private void start() {
        mLogObserver.start();
        PlatformService.subscribeDeviceInfoReloadRequired(this);
    }

    private void stop() {
        mLogObserver.stop();
        PlatformService.unsubscribeDeviceInfoReloadRequired(this);
    }

    /**
     * Column order is fixed because processCursor reads by index: 0 id, 1 type, 2 read, 3 status,
     * 4 date, 5 delivery date, 6 address, 7 body, 8 thread id, 9 slot id when present.
     */
    private String[] syncColumns() {
        synchronized (mPlatformLocker) {
            return mSlotIdColumn == null ? new String[]{Sms._ID, Sms.TYPE,
                    Sms.READ, Sms.STATUS, Sms.DATE, mDeliverDateColumn,
                    Sms.ADDRESS, Sms.BODY, Sms.THREAD_ID} :
                    new String[]{Sms._ID, Sms.TYPE, Sms.READ, Sms.STATUS,
                            Sms.DATE, mDeliverDateColumn, Sms.ADDRESS, Sms.BODY, Sms.THREAD_ID,
                            mSlotIdColumn};
        }
    }

    /**
     * Returns ids of inbox, sent, queued, outbox and failed messages, newest first, so drafts are
     * excluded. On any error it logs and returns an empty list, and the finally block closes the
     * cursor in both cases.
     */
    public List<Integer> getAllIds() {
        final String[] projection = new String[]{Sms._ID};
        final String where = Sms.TYPE + " IN (?, ?, ?, ?, ?)";
        final String[] whereArgs = new String[]{String.valueOf(Sms.MESSAGE_TYPE_INBOX),
                String.valueOf(Sms.MESSAGE_TYPE_SENT), String.valueOf(Sms.MESSAGE_TYPE_QUEUED),
                String.valueOf(Sms.MESSAGE_TYPE_OUTBOX), String.valueOf(Sms.MESSAGE_TYPE_FAILED)};
        final String order = Sms.DATE + " DESC";

        Cursor cursor = null;
        try {
            final ArrayList<Integer> results = new ArrayList<>();
            cursor = mResolver.query(Sms.CONTENT_URI, projection, where, whereArgs, order);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    results.add(cursor.getInt(0));
                } while (cursor.moveToNext());
            }

            return results;
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "getAllIds", e);
            return new ArrayList<>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public int getCursorNumRows(Cursor cursor) {
        return cursor == null ? 0 : cursor.getCount();
    }

    /**
     * Only later queries see the recomputed columns; cursors already returned keep the projection
     * they were built with.
     */
    @Override public void onRequireDeviceInfoReload() {
        setupPlatform();
    }

    /**
     * Expects a cursor positioned on a row with the syncColumns projection. rowsToSend counts
     * non-ignored rows per call, and values of zero or less become 1. Example: five rows,
     * rowsToSend 2 and none ignored give rows 1–2 and return the cursor on row 3, then rows 3–4,
     * then row 5, after which the cursor is closed and null is returned.
     */
    public Cursor processCursor(Cursor cursor, int rowsToSend) {
        if (cursor == null) return null;

        int slotId;
        long nativeRef, date;
        Long deliveryDate;
        int state, type;

        // Ten columns means syncColumns appended the slot column.
        boolean hasSlotIdColumn = cursor.getColumnCount() == 10;
        if (rowsToSend <= 0) rowsToSend = 1;
        HashMap<Long, ArrayList<Long>> broadcastIdsToRecipients = new HashMap<>();
        // A single-row cursor, as from syncOne, looks up only its own thread; larger cursors load
        // the recipient map for all threads in one query.
        if (cursor.getCount() == 1) {
            try {
                final long threadId = cursor.getLong(8);
                final ArrayList<Long> recipientIds = loadBroadcastRecipientIds(threadId);
                if (!recipientIds.isEmpty()) {
                    broadcastIdsToRecipients.put(threadId, recipientIds);
                }
            } catch (Exception e) {
                ReportManagerAPI.error(TAG, "processCursor", e);
            }
        } else {
            broadcastIdsToRecipients = loadBroadcastIdsToRecipientIdsMap();
        }

        do {
            try {
                nativeRef = cursor.getLong(0);
                type = cursor.getInt(1);
                state = convertState(type, cursor.getInt(3));

                // The provider converts the raw column text; null becomes 0 when passed to native
                // code.
                deliveryDate = mDeviceController.getSMSProvider().convertDeliveryDateFromDBValue(cursor.getString(5));

                date = cursor.getLong(4);
                boolean read = cursor.getInt(2) == 1;
                int check = onSyncCheck(nativeRef, date, read, state,
                        deliveryDate == null ? 0L : deliveryDate);

                if (check == CHECK_ACTION_IGNORE) {
                    // Ignored rows don't count towards the chunk size
                    if (!cursor.moveToNext()) {
                        cursor.close();
                        return null;
                    }
                    continue;
                }

                // Slot id defaults to -1 and stays -1 when the value is null, converts to null, or
                // conversion throws.
                slotId = -1;
                if (hasSlotIdColumn) {
                    String slotIdValue = cursor.getString(9);
                    if (slotIdValue != null) {
                        try {
                            Integer slotIdOpt = mDeviceController.getSMSProvider().convertSlotIdFromDBValue(slotIdValue);
                            slotId = slotIdOpt == null ? -1 : slotIdOpt;
                        } catch (Exception ex) {
                            ReportManagerAPI.error(TAG, "failed to obtain slotId | dbValue=" + slotIdValue + ", error=" + ex.getMessage());
                        }
                    }
                }

                if (check == CHECK_ACTION_NEW) {
                    final Long smsThreadId = cursor.getLong(8);
                    // Rows in threads with more than one recipient are never passed to onSyncAdd,
                    // only logged.
                    if (!broadcastIdsToRecipients.containsKey(smsThreadId)) {
                        String address = cursor.getString(6);
                        String body = cursor.getString(7);
                        date = cursor.getLong(4);
                        boolean incoming = type == Sms.MESSAGE_TYPE_INBOX;
                        read = cursor.getInt(2) == 1;

                        onSyncAdd(nativeRef, address, body, date, incoming,
                                read, state, slotId, deliveryDate == null ? 0L : deliveryDate);
                    } else {
                        ReportManagerAPI.warn(TAG, "Ignoring SMS broadcast | " +
                                "threadId=" + smsThreadId + ", nativeId=" + nativeRef);
                    }
                }
            } catch (Exception e) {
                // A row that throws is logged and still counts toward the chunk, so the loop keeps
                // advancing.
                ReportManagerAPI.error(TAG, "processCursor", e);
            }
            if (!cursor.moveToNext()) {
                // End of cursor
                cursor.close();
                return null;
            } else if (--rowsToSend == 0) {
                // Chunk of data
                return cursor;
            }
        } while (true);
    }

    /**
     * Returns the same five message types as getAllIds, newest first, positioned on the first row,
     * or null after closing an empty result.
     */
    public Cursor syncAll() {
        final String where = Sms.TYPE + " IN (?, ?, ?, ?, ?)";
        final String[] selection = new String[]{String.valueOf(Sms.MESSAGE_TYPE_INBOX),
                String.valueOf(Sms.MESSAGE_TYPE_SENT), String.valueOf(Sms.MESSAGE_TYPE_QUEUED),
                String.valueOf(Sms.MESSAGE_TYPE_OUTBOX), String.valueOf(Sms.MESSAGE_TYPE_FAILED)};
        Cursor cursor = mResolver.query(Sms.CONTENT_URI, syncColumns(), where, selection, Sms.DATE + " DESC");
        if (cursor == null) return null;
        if (cursor.moveToFirst()) {
            return cursor;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * Returns a cursor on the row with this _id, or null when the query fails or no row matches.
     */
    public Cursor syncOne(long auxKey) {
        final String where = Sms._ID + " = ?";
        final String[] selection = new String[]{String.valueOf(auxKey)};
        Cursor cursor = mResolver.query(Sms.CONTENT_URI, syncColumns(), where, selection, null);
        if (cursor == null) return null;

        if (cursor.moveToFirst()) {
            return cursor;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * Example: ids [4, 9, 11] give "_id IN (?,?,?)" with arguments "4", "9", "11". A null or empty
     * list returns null without querying.
     */
    public Cursor syncSome(List<Long> ids) {
        if (ids != null && ids.size() != 0) {
            // The capacity is only a sizing hint; the builder grows if the text is longer.
            StringBuilder builder = new StringBuilder(ids.size() * 2 + 8);
            builder.append(Sms._ID);
            builder.append(" IN (?");
            for (int i = ids.size() - 1; i > 0; --i) builder.append(",?");
            String where = builder.append(")").toString();
            String[] selection = new String[ids.size()];
            for (int i = 0; i < ids.size(); ++i)
                selection[i] = String.valueOf(ids.get(i));

            Cursor cursor = mResolver.query(Sms.CONTENT_URI, syncColumns(), where, selection, null);
            if (cursor == null) return null;

            if (cursor.moveToFirst()) {
                return cursor;
            } else {
                cursor.close();
                return null;
            }
        } else {
            return null;
        }
    }

    // Maps an SMS provider type/status pair to the native message state value
    private static int convertState(int type, int state) {
        switch (type) {
            case Sms.MESSAGE_TYPE_INBOX:
                return 1;
            case Sms.MESSAGE_TYPE_SENT:
                // A sent message with complete status maps to 3, one with status at or above
                // failed maps to 2, and one still pending or without status maps to 1.
                if (state == Sms.STATUS_COMPLETE) {
                    return 3;
                } else {
                    return state >= Sms.STATUS_FAILED ? 2 : 1;
                }
            case Sms.MESSAGE_TYPE_OUTBOX:
                return 4;
            case Sms.MESSAGE_TYPE_FAILED:
                return 2;
            case Sms.MESSAGE_TYPE_QUEUED:
                return 5;
        }

        // Any other type, such as a draft, maps to 0.
        return 0;
    }
}
