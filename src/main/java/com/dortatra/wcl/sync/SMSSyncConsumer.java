/*
 * Mirrors SMS changes from native code into the Android SMS content provider: new messages are
 * inserted, changed ones are updated, and deleted ones are removed either one by one or by whole
 * conversation. Every insert and update goes through convertToContentValues, which maps a
 * NativeSMS to provider columns and adds the device-specific delivery-date and SIM-slot columns
 * only when setupPlatform found them. Column setup runs at construction and again on each
 * device-info reload callback, which is only subscribed between start() and stop().
 * mPlatformLocker keeps a reload from running in the middle of an insert or update batch. The
 * processing methods report provider errors to ReportManagerAPI instead of throwing.
 */
package com.dortatra.wcl.sync;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.jni.NativeRef;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.util.JavaUtils;
import com.dortatra.wcl.util.KitKatHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SMSSyncConsumer extends NativeRef implements PlatformService.ReloadDeviceInfoCallback {

    /**
     * Maximum number of ids per query in syncDeletedThreads; 250 ids are split into three queries
     * of 100, 100 and 50.
     */
    private static final int BULK_SIZE = 100;
    private static final String TAG = "COMLib.Sync.SMSConsumer";

    /**
     * Guards the four column fields below, so a reload cannot change them while a batch is
     * building its rows.
     */
    private final Object mPlatformLocker = new Object();
    private final ContentResolver mResolver;
    private final DeviceController mDeviceController;

    private String mDeliverDateColumn;
    private String mSlotIdColumn;
    private boolean mUseDeliverDate;
    private boolean mUseSlotId;

    /**
     * Configures the columns right away, so conversions work even before start() subscribes to
     * reloads.
     */
    private SMSSyncConsumer(long nativeRef) {
        m_native = nativeRef;
        mResolver = COMLibApp.getContext().getContentResolver();
        mDeviceController = PlatformService.getInstance().deviceController();
        setupPlatform();
    }

    /**
     * Builds the provider row for one message. With update set, DATE is left out so the stored
     * timestamp is kept. Incoming messages become inbox rows. Outgoing ones become sent or failed
     * rows depending on their state. Reads the column fields, so its callers hold mPlatformLocker.
     */
    private ContentValues convertToContentValues(NativeSMS nativeSMS, boolean update) {
        int type;
        int status = Telephony.TextBasedSmsColumns.STATUS_NONE;
        // -1 means no delivery date. Only the delivered and failed states set one, and it is
        // written only when positive.
        long deliveryDate = -1;
        Integer read = 1;

        if (nativeSMS.isIncoming()) {
            // User received SMS
            type = Telephony.TextBasedSmsColumns.MESSAGE_TYPE_INBOX;
        } else {
            // User sent SMS
            switch (nativeSMS.getState()) {
                case NativeSMS.STATE_DELIVERED:
                    type = Telephony.TextBasedSmsColumns.MESSAGE_TYPE_SENT;
                    status = Telephony.TextBasedSmsColumns.STATUS_COMPLETE;
                    deliveryDate = nativeSMS.getStateTimestamp();
                    break;
                case NativeSMS.STATE_FAILED:
                    type = Telephony.TextBasedSmsColumns.MESSAGE_TYPE_FAILED;
                    deliveryDate = nativeSMS.getStateTimestamp();
                    break;
                default:
                    type = Telephony.TextBasedSmsColumns.MESSAGE_TYPE_SENT;
                    break;
            }
        }

        // Capacity hint: seven always-present keys, plus DATE on insert, plus the optional
        // delivery-date and slot columns. An insert with both optional columns gives 7+1+1+1 = 10.
        int valuesSize = 7 + (update ? 0 : 1) + (mUseDeliverDate ? 1 : 0) + (mUseSlotId ? 1 : 0);
        ContentValues values = new ContentValues(valuesSize);
        values.put(Telephony.TextBasedSmsColumns.TYPE, type);
        values.put(Telephony.TextBasedSmsColumns.STATUS, status);
        values.put(Telephony.TextBasedSmsColumns.ADDRESS, nativeSMS.getPeer());
        values.put(Telephony.TextBasedSmsColumns.BODY, nativeSMS.getContent());
        if (!update) {
            values.put(Telephony.TextBasedSmsColumns.DATE, nativeSMS.getTimestamp());
        }
        // Every row written is marked seen, whether or not READ is also set below.
        values.put(Telephony.TextBasedSmsColumns.SEEN, read);

        // An empty protocol is stored as SQL NULL rather than as an empty string.
        if (TextUtils.isEmpty(nativeSMS.getProtocol())) {
            values.putNull(Telephony.TextBasedSmsColumns.PROTOCOL);
        } else {
            values.put(Telephony.TextBasedSmsColumns.PROTOCOL, nativeSMS.getProtocol());
        }

        // Unread incoming messages leave the read column untouched
        if (!nativeSMS.isIncoming() || nativeSMS.isRead()) {
            values.put(Telephony.TextBasedSmsColumns.READ, read);
        }

        // Add delivery date
        if (mUseDeliverDate && deliveryDate > 0) {
            // The device's SMS provider converts the state timestamp into its column format; an
            // empty result leaves the column out.
            String convertedDeliverDate = mDeviceController.getSMSProvider().convertDeliveryDateToDBValue(deliveryDate);
            if (!TextUtils.isEmpty(convertedDeliverDate)) {
                values.put(mDeliverDateColumn, convertedDeliverDate);
            }
        }

        // Add slot id
        if (mUseSlotId) {
            // The SIM slot is converted the same way; an empty result leaves the column out.
            String convertedSlotIdValue = mDeviceController.getSMSProvider().convertSlotIdToDBValue(nativeSMS.getSlotId());
            if (!TextUtils.isEmpty(convertedSlotIdValue)) {
                values.put(mSlotIdColumn, convertedSlotIdValue);
            }
        }

        return values;
    }

    /**
     * Looks up the thread of one SMS row by id. It returns INVALID_ID when the row does not exist
     * or the query throws; the error is logged.
     */
    private long getThreadId(long id) {
        Cursor cursor = null;
        try {
            cursor = mResolver.query(
                    ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, id),
                    new String[] { Telephony.TextBasedSmsColumns.THREAD_ID }, null, null, null);
            return !cursor.moveToFirst() ? NativeSMS.INVALID_ID : cursor.getLong(0);
        } catch (Exception e) {
            String msg = "Error obtaining thread id - exception: " + e.getMessage();
            ReportManagerAPI.error(TAG, msg);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return NativeSMS.INVALID_ID;
    }

    private static boolean hasWritePermission() {
        return ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isDefaultSmsApp() {
        return KitKatHelper.isDefaultSmsApp(COMLibApp.getContext());
    }

    /**
     * Chooses the vendor columns for delivery date and SIM slot. A null column name turns the
     * feature off.
     */
    private void setupPlatform() {
        synchronized (mPlatformLocker) {
            // Support delivery date
            String deliveryDateColumn = mDeviceController.getSMSProvider().getDeliveryDateDBColumnName();
            mUseDeliverDate = (deliveryDateColumn != null);
            // The fallback names are never written, because convertToContentValues checks the
            // flags before using these columns.
            mDeliverDateColumn = mUseDeliverDate ? deliveryDateColumn : Telephony.TextBasedSmsColumns.DATE;

            // Support slotId
            String slotIdColumn = null;
            // The slot column is used only on multi-SIM devices, even if the provider names one.
            if (mDeviceController.getTelephonyManager().isMultiSIMDevice()) {
                slotIdColumn = mDeviceController.getSMSProvider().getSlotIdDBColumnName();
            }
            mUseSlotId = (slotIdColumn != null);
            mSlotIdColumn = mUseSlotId ? slotIdColumn : Telephony.Sms._ID;
        }
    }

    private void start() {
        PlatformService.subscribeDeviceInfoReloadRequired(this);
    }

    private void stop() {
        PlatformService.unsubscribeDeviceInfoReloadRequired(this);
    }

    /**
     * Deletes messages by their conversation type. It maps each id to its thread in chunks, then
     * reads each thread's type from the conversations table. A chunk that fails is logged, and the
     * next chunk is still tried.
     */
    private void syncDeletedThreads(List<Long> mids) {
        Set<Long> threadIds = new HashSet<>();
        Set<Long> processedThreads = new HashSet<>();
        Map<Long, Long> mToT = new HashMap<>();
        Map<Long, Integer> tToType = new HashMap<>();

        // Collect thread_id set for mids
        for (List<Long> bulkList : JavaUtils.partitionList(mids, BULK_SIZE)) {
            Cursor cursor = null;
            try {
                MultipleColumnQueryCtx ctx = new MultipleColumnQueryCtx(Telephony.BaseMmsColumns._ID, bulkList);
                cursor = mResolver.query(Telephony.Sms.CONTENT_URI, new String[] { Telephony.BaseMmsColumns._ID, Telephony.TextBasedSmsColumns.THREAD_ID }, ctx.query, ctx.args, null);
                // continue leaves the try block, but finally still closes the cursor.
                if (!cursor.moveToFirst()) {
                    continue;
                }

                do {
                    Long mid = cursor.getLong(0);
                    Long tid = cursor.getLong(1);
                    threadIds.add(tid);
                    mToT.put(mid, tid);
                } while (cursor.moveToNext());
            } catch (Exception e) {
                String msg = "Error obtaining thread ids - exception: " + e.getMessage();
                ReportManagerAPI.error(TAG, msg);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        if (threadIds.isEmpty()) {
            return; // Nothing to do
        }

        // Get thread_id/type table
        Cursor cursorTypes = null;
        try {
            MultipleColumnQueryCtx ctx = new MultipleColumnQueryCtx(Telephony.BaseMmsColumns._ID, new ArrayList<>(threadIds));
            // One query covers all collected threads. If it fails, the type map stays empty and
            // every message is treated as unknown, so it is deleted alone.
            cursorTypes = mResolver.query(Uri.parse("content://mms-sms/conversations?simple=true"), new String[] { Telephony.ThreadsColumns._ID, Telephony.ThreadsColumns.TYPE }, ctx.query, ctx.args, null);
            if (cursorTypes.moveToFirst()) {
                do {
                    tToType.put(cursorTypes.getLong(0), cursorTypes.getInt(1));
                } while (cursorTypes.moveToNext());
            }
        } catch (Exception e) {
            String msg = "Error obtaining thread types - exception: " + e.getMessage();
            ReportManagerAPI.error(TAG, msg);
        } finally {
            if (cursorTypes != null) {
                cursorTypes.close();
            }
        }

        // Example: ids 5 and 6 are in common thread 10, and id 7 is in broadcast thread 11. Thread
        // 10 is deleted once at id 5, id 6 is skipped as already processed, and id 7 is deleted on
        // its own.
        for (Long mid : mids) {
            Long threadId = mToT.get(mid);
            if (threadId == null || processedThreads.contains(threadId)) {
                continue;
            }

            Integer type = tToType.get(threadId);
            // A known type that is neither broadcast nor common falls through to continue, so
            // neither the thread nor the message is deleted.
            if (type != null && type != Telephony.Threads.BROADCAST_THREAD) {
                // Common thread: delete all its SMS at once
                if (type == Telephony.Threads.COMMON_THREAD) {
                    processDeletedSMSThread(threadId);
                    processedThreads.add(threadId);
                }
                continue;
            }
            // Broadcast or unknown thread: delete this message only
            processDeletedSMSs(Arrays.asList(mid));
        }
    }

    @Override
    public void onRequireDeviceInfoReload() {
        setupPlatform();
    }

    /**
     * Deletes rows of the thread whose type is inbox, sent, failed, queued or outbox. Rows of any
     * other type, such as drafts, stay in the thread.
     */
    public void processDeletedSMSThread(Long threadId) {
        try {
            mResolver.delete(Telephony.Sms.CONTENT_URI,
                    String.format(Locale.US, "%s IN (?, ?, ?, ?, ?) AND (%s = ?)", Telephony.TextBasedSmsColumns.TYPE, Telephony.TextBasedSmsColumns.THREAD_ID),
                    new String[] {
                            String.valueOf(Telephony.TextBasedSmsColumns.MESSAGE_TYPE_INBOX),
                            String.valueOf(Telephony.TextBasedSmsColumns.MESSAGE_TYPE_SENT),
                            String.valueOf(Telephony.TextBasedSmsColumns.MESSAGE_TYPE_FAILED),
                            String.valueOf(Telephony.TextBasedSmsColumns.MESSAGE_TYPE_QUEUED),
                            String.valueOf(Telephony.TextBasedSmsColumns.MESSAGE_TYPE_OUTBOX),
                            String.valueOf(threadId)
                    }
            );
        } catch (Exception e) {
            String msg = "Error processing deleted thread - exception: " + e.getMessage();
            ReportManagerAPI.error(TAG, msg);
        }
    }

    /**
     * Deletes the whole thread of each given message. Ids whose thread cannot be found are
     * skipped. Two ids in the same thread cause a second delete, which matches no rows.
     */
    public void processDeletedSMSThreads(List<Long> mids) {
        try {
            for (Long mid : mids) {
                long threadId = getThreadId(mid);
                if (threadId == -1) {
                    continue;
                }

                processDeletedSMSThread(threadId);
            }
        } catch (Exception e) {
            String msg = "Error processing deleted messages - exception: " + e.getMessage();
            ReportManagerAPI.error(TAG, msg);
        }
    }

    /**
     * Deletes each message by its row URI. One try wraps the loop, so an exception stops the
     * remaining deletes.
     */
    public void processDeletedSMSs(List<Long> mids) {
        try {
            for (Long mid : mids) {
                mResolver.delete(ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, mid), null, null);
            }
        } catch (Exception e) {
            String msg = "Error processing deleted messages - exception: " + e.getMessage();
            ReportManagerAPI.error(TAG, msg);
        }
    }

    /**
     * Inserts each message and returns a map from native id to the new provider row id. Messages
     * whose insert gives no usable URI are left out. An exception stops the loop, but the map
     * keeps the rows inserted before it.
     */
    public Map<Long, Long> processNewSMSs(List<NativeSMS> messages) {
        HashMap<Long, Long> processed = new HashMap<>();
        synchronized (mPlatformLocker) {
            try {
                for (NativeSMS message : messages) {
                    Uri uri = mResolver.insert(Telephony.Sms.CONTENT_URI, convertToContentValues(message, false));
                    if (uri == null) {
                        ReportManagerAPI.warn(TAG, "Invalid message URI, ignoring");
                        continue;
                    }

                    // parseId reads the last path segment; a negative value means the provider did
                    // not return a row id.
                    long id = ContentUris.parseId(uri);
                    if (id < 0) {
                        ReportManagerAPI.warn(TAG, "Invalid URI '" + uri + "'");
                        continue;
                    }

                    processed.put(message.getNativeId(), id);
                }
            } catch (Exception e) {
                String msg = "Error processing new messages - exception: " + e.getMessage();
                ReportManagerAPI.error(TAG, msg);
            }
        }

        return processed;
    }

    /**
     * Updates the rows one by one under the lock. DATE is never rewritten, and an exception stops
     * the remaining updates.
     */
    public void processUpdatedSMSs(List<NativeSMS> messages) {
        synchronized (mPlatformLocker) {
            try {
                for (NativeSMS message : messages) {
                    mResolver.update(ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, message.getNativeId()), convertToContentValues(message, true), null, null);
                }
            } catch (Exception e) {
                String msg = "Error processing updated messages - exception: " + e.getMessage();
                ReportManagerAPI.error(TAG, msg);
            }
        }
    }
}
