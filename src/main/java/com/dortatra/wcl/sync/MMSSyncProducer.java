package com.dortatra.wcl.sync;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.jni.NativeRef;
import com.dortatra.wcl.sdk.mms.MmsDatabase;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.util.KitKatHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.LongBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.MultimediaMessagePdu;
import com.google.android.mms.pdu.PduComposer;

import unnamed.ContentResolverProxy;
import unnamed.DefaultSqliteWrapper;
import unnamed.MmsUtils;
import unnamed.PduPersister;

/**
 * <p>
 * Provides access to the Android telecom persistent store for MMS.
 * </p>
 * <p>
 * This class is responsible for triggering synchronization to the core on log
 * changes for both MMS and SMS.
 * </p>
 */
class MMSSyncProducer extends NativeRef {
    /**
     * Watches the combined MMS/SMS conversations URI and asks the core to start a sync on any
     * change. Callbacks run on the COMLibApp looper because the handler is built on it.
     */
    private static class LogObserver extends ContentObserver {
        private static final String TAG = "COMLib.Sync.MMSProducer.Observer";
        private MMSSyncProducer mProducer;
        private AtomicBoolean mRegistered = new AtomicBoolean(false);

        LogObserver(MMSSyncProducer producer){
            super(new Handler(COMLibApp.getLooper()));
            this.mProducer = producer;
        }

        @Override
        public void onChange(boolean selfUpdate) {
            // Both variants end up here, so the URI is ignored and every change, including
            // self-updates, triggers a sync start.
            onChange(selfUpdate, null);
        }

        @Override
        public void onChange(boolean selfUpdate, Uri u) {
            mProducer.syncStart();
        }

        public void start() {
            // getAndSet makes start idempotent: a second call while registered returns without
            // registering the observer twice.
            if (mRegistered.getAndSet(true)) {
                return;
            }

            // notifyForDescendants is true, so changes under any URI below this one also fire the
            // observer.
            mProducer.mResolver.registerContentObserver(Uri.parse("content://mms-sms/conversations"), true, this);
            ReportManagerAPI.info(TAG, "log observer started");
        }

        public void stop() {
            // Mirror of start: stopping an observer that is not registered does nothing, so
            // unregister runs at most once per registration.
            if (!mRegistered.getAndSet(false)) {
                return;
            }

            mProducer.mResolver.unregisterContentObserver(this);
            ReportManagerAPI.info(TAG, "log observer stopped");
        }
    }

    /**
     * Interface for the state of a received log.
     */
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface State {}
    /**
     * sync compares these values numerically (state < STATE_TRANSFERRED), so NONE and TRANSFERRING
     * must stay below TRANSFERRED. NativeMMS.State uses the same numbers.
     */
    static final int STATE_NONE = 0;
    static final int STATE_TRANSFERRING = 1;
    static final int STATE_TRANSFERRED = 2;
    static final int STATE_EXPIRED = 3;
    static final int STATE_FAILED = 4;
    static final int STATE_DELIVERED = 5;
    static final int STATE_DISPLAYED = 6;
    static final int STATE_PENDING_ACCEPT = 7;

    /*
     * MMS message's attributes
     */
    private static int MMS_BOX_FAILED;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MMS_BOX_FAILED = 5;
        } else {
            MMS_BOX_FAILED = 5;
        }
    }

    private static final String TAG = "COMLib.Sync.MMSProducer";
    private static final int MMS_INBOX_ID = 1;
    private static final int MMS_BOX_SENT = 2;
    private static final int MMS_OUTBOX_ID = 4;

    private LogObserver mLogObserver;
    private final Context mContext;
    private final ContentResolver mResolver;
    private final ContentResolverProxy mSqliteWrapper;
    private final MmsDatabase mMmsDatabase;
    private final DeviceController mDeviceController;

    /**
     * Constructor.
     *
     * @param nativePtr Native reference to be saved.
     */
    private MMSSyncProducer(long nativePtr) {
        m_native = nativePtr;
        mContext = COMLibApp.getContext();
        mSqliteWrapper = new DefaultSqliteWrapper();
        mResolver = mContext.getContentResolver();

        // The observer is created here but only registered when start() is called.
        mLogObserver = new LogObserver(this);
        mDeviceController = PlatformService.getInstance().deviceController();
        mMmsDatabase = new MmsDatabase(mContext, mDeviceController, mSqliteWrapper);
    }

    /**
     * Add the specified data to the DB.
     *
     * @param nativePtr   Native reference to be used to synchronize the core.
     * @param nativeId    native ID of the log entry to synchronize to the core.
     * @param slotIdValue SubId associated to the message (dual sim).
     * @param size        Size of corresponding mms.
     */
    private void add(final long nativePtr, final long nativeId, final boolean incoming, final int slotIdValue, final long size) {
        // Any failure while loading, reading peers or composing the PDU is logged and the entry is
        // skipped. The native add is then not called for this id.
        try {
            final GenericPdu pdu = loadPdu(nativeId);
            final String[] attendees = getPeers(pdu, incoming, slotIdValue, nativeId);
            final byte[] rawPdu = new PduComposer(mContext, pdu).make();

            add(nativePtr, nativeId, incoming, slotIdValue, size, attendees, rawPdu);
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "add | failed to add mms with nativeId=" + nativeId, e);
        }
    }

    /**
     * Get the list of peers from the specified message.
     * The first element is the 'from' peer, the others are the 'to' peers
     *
     * @param pdu        Message of which the peers will be returned.
     * @param incoming   Is this an incoming message.
     * @param subId      subscriber Id associated to this message (dual sim).
     * @param nativeId   The mms native id.
     * @return The peers of this message.
     */
    private static String[] getPeers(GenericPdu pdu, boolean incoming, int subId, long nativeId) {
        // Layout of the result: index 0 is the sender and indices 1..n are the recipients. Without
        // recipients the array has length 1.
        String[] peers = null;
        if (pdu instanceof MultimediaMessagePdu) {
            EncodedStringValue[] to = ((MultimediaMessagePdu) pdu).getTo();
            if (to != null) {
                peers = new String[to.length + 1];
                int i = 0;
                for (final EncodedStringValue address : to) {
                    // Pre-increment writes recipients from index 1 and leaves index 0 for the
                    // sender, which is filled below. Example: 2 recipients give length 3, using
                    // slots 1 and 2.
                    peers[++i] = address.getString();
                }
            }
        }


        if (peers == null) {
            peers = new String[1];
        }

        EncodedStringValue from = pdu.getFrom();
        if (from == null) {
            peers[0] = "";
        } else {
            peers[0] = from.getString();
        }

        // This placeholder token is treated the same as having no sender.
        if (TextUtils.equals(peers[0], "insert-address-token")) {
            peers[0] = "";
        }

        /*
         * Outgoing messages without a sender address take the local number
         * stored in the core settings for the slot.
         */
        if (!incoming && TextUtils.isEmpty(peers[0])) {
            // The core setting is keyed by the slot as a decimal string. When the slot is unknown,
            // sync passes -1, which gives the key "-1".
            final String settingKey = Integer.toString(subId);
            peers[0] = COMLibApp.comLibCoreInstance().apis().coreSettings().getStringValue(300, settingKey);
        }


        return peers;
    }

    /**
     * Returns the name of the column to manage the slot ID.
     *
     * @return The name of the column to manage the slot ID.
     */
    private String getSlotIdColumn() {
        // Returns null on single-SIM devices, and callers read null as meaning there is no slot
        // column.
        if (mDeviceController.getTelephonyManager().isMultiSIMDevice()) {
            return mDeviceController.getMMSProvider().getSlotIdDBColumnName();
        } else {
            return null;
        }
    }

    /**
     * Checks whether this application is the default SMS application.
     */
    private static boolean isDefaultSMSApp() {
        return KitKatHelper.isDefaultSmsApp(COMLibApp.getContext());
    }

    /**
     * Load pdu from the specified id
     *
     * @param nativeId The mms's native id.
     * @return The pdu of the mms associated to the native id.
     * @throws MmsException if the pdu cannot be loaded.
     */
    private GenericPdu loadPdu(final long nativeId) throws MmsException {
        final PduPersister persister = PduPersister.getInstance(mContext, mDeviceController, mSqliteWrapper);
        final Uri uri = ContentUris.withAppendedId(MmsUtils.MMS_URI, nativeId);

        return persister.load(uri);
    }

    /**
     * Query for the mms to synchronize.
     *
     * @param slotIdColumn The slot id column of the mms database (dual sim).
     * @return The cursor over the mms to synchronize.
     */
    private Cursor queryPduSync(final String slotIdColumn) {
        // Index 10 falls back to "_id" when there is no slot column. This keeps the projection at
        // 12 columns with m_size always at index 11. Column 10 is only read when slotIdColumn is
        // not null.
        final String PROJECTION[] = {
                "_id",                  // 0
                "msg_box",              // 1
                "m_type",               // 2
                "resp_st",              // 3
                "read_status",          // 4
                "exp",                  // 5
                "date",                 // 6
                "m_id",                 // 7
                "st",                   // 8
                "read",                 // 9
                slotIdColumn != null ? slotIdColumn : "_id",// 10
                "m_size"                // 11
        };

        // send request, retrieve conf and notification ind
        String[] args = {
                Integer.toString(128),
                Integer.toString(132),
                Integer.toString(130),
        };

        // Rows come newest first. sync walks them in this order and may pause part-way, later
        // resuming on the same cursor.
        return mSqliteWrapper.query(mContext, mResolver, MmsUtils.MMS_URI, PROJECTION, "m_type IN (?, ?, ?)", args, "date DESC");
    }

    /**
     * Start to sync.
     */
    private void start() {
        mLogObserver.start();
    }

    /**
     * Stop to sync.
     */
    private void stop() {
        mLogObserver.stop();
    }

    /**
     * Load MMS and synchronize with the core.
     *
     * @param nativePtr  Native reference to be used to synchronize the core.
     * @param byteBuffer Buffer which will contain all the
     *                   IDs of the MMS in the Android telecom provider.
     * @param cursor     Cursor over the MMS DB to synchronize with the core  (null if needs to query over the telecom provider).
     * @return Cursor over the remaining MMS to synchronize when the buffer is full, null otherwise.
     */
    private Cursor sync(final long nativePtr, final ByteBuffer byteBuffer, final Cursor cursor) {
        // order() switches the passed buffer itself to platform byte order before viewing it as
        // longs. Example: 800 bytes remaining hold 100 IDs.
        return sync(nativePtr, byteBuffer.order(ByteOrder.nativeOrder()).asLongBuffer(), cursor);
    }

    /**
     * Returns the list of all the 'mms' (outgoing and incoming) log entries id from the Android
     * telephony provider.
     *
     * @return The list of all 'mms' log entries to be synchronized, empty if no logs to synchronize.
     */
    public List<Integer> getAllIds() {
        final String PROJECTION[] = {
                "_id",                  // 0
        };
        String[] args = {
                Integer.toString(128),
                Integer.toString(132),
                Integer.toString(130),
        };

        Cursor cursor = null;
        try {
            ArrayList<Integer> ids = new ArrayList<Integer>();
            // Same filter and ordering as queryPduSync, so the IDs match the rows that sync walks.
            cursor = mSqliteWrapper.query(mContext, mResolver, MmsUtils.MMS_URI, PROJECTION, "m_type IN (?, ?, ?)", args, "date DESC");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ids.add(cursor.getInt(0));
                } while (cursor.moveToNext());
            }
            return ids;
        }
        catch(final Exception e) {
            // A failure returns an empty list, which looks the same as having no entries.
            ReportManagerAPI.error(TAG, "getAllIds", e);
            return new ArrayList<Integer>();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the number of log entries in the native MMS DB.
     *
     * @return The number of log entries in the native DB.
     */
    public int getNativeNumRows() {
        final String PROJECTION[] = {
                "count(*) AS count",    // 0
        };
        final String args[] = {
                Integer.toString(128),
                Integer.toString(132),
                Integer.toString(130),
        };

        Cursor cursor = null;
        try {
            // No sort order is needed because only the count is read. Zero is returned when there
            // is no row or the query fails.
            cursor = mSqliteWrapper.query(mContext, mResolver, MmsUtils.MMS_URI, PROJECTION, "m_type IN (?, ?, ?)", args, null);

            if (cursor != null && cursor.moveToFirst()) {
                return (int) cursor.getInt(0); // The total number of log in the DB.
            }
            else {
                return 0;
            }
        }
        catch (Exception e) {
            ReportManagerAPI.error(TAG, "unable to count number of native entries", e);

            return 0;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Load MMS into a buffer and synchronize with the core.
     *
     * @param nativePtr Native reference to be used to synchronize the core.
     * @param longBuffer   Buffer which will contain all the
     *                     IDs of the MMS in the Android telecom provider.
     * @param cursor       Cursor over the MMS DB to synchronize with the core  (null if needs to query over the telecom provider).
     * @return Cursor over the remaining MMS to synchronize when the buffer is full, null otherwise.
     */
    private Cursor sync(final long nativePtr, final LongBuffer longBuffer, final Cursor cursor) {
        final String slotIdColumn = getSlotIdColumn();

        // A cursor passed in must already point at the next row to handle. A fresh query is
        // positioned on its first row here.
        Cursor result = cursor;
        boolean keepCursor = false;

        try {
            if (result == null) {
                result = queryPduSync(slotIdColumn);

                if (result == null || !result.moveToFirst()) {
                    // No rows: the only thing written is the -1 terminator added in finally.
                    return null;
                }
            }

            while (longBuffer.hasRemaining()) {
                // Each pass handles the current row and then advances. The loop ends when the
                // buffer is full or the rows run out.
                final long _id = result.getLong(0); // line id
                final int msg_box = result.getInt(1); // message_box.

                // Rows in other boxes are logged and not written to the buffer.
                if (msg_box != MMS_INBOX_ID && msg_box != MMS_OUTBOX_ID && msg_box != MMS_BOX_FAILED && msg_box != MMS_BOX_SENT) {
                    ReportManagerAPI.warn(TAG, "sync | ignoring mms with id=" + _id + " and msgbox=" + msg_box);
                }
                else {
                    final int type = result.getInt(2); // message_type.
                    final int responseStatus = result.getInt(8);
                    // Example: a provider date of 1700000000 s becomes 1700000000000 ms.
                    final long timestamp = 1000 * result.getLong(6); // date (convert from seconds to milliseconds)
                    final String messageId = result.getString(7); // message id.
                    final boolean isRead = result.getInt(9) != 0; // message is either opened (true) or not (false).
                    final boolean incoming = msg_box == MMS_INBOX_ID;
                    long size = 0l;

                    try {
                        // If the size cannot be read it stays 0 and the row is still synced.
                        size = result.getLong(11);
                    }
                    catch (Exception e) {
                        ReportManagerAPI.error(TAG, "sync | unable to get pdu size", e);
                    }

                    @State int state = STATE_NONE;

                    // determine the current state of the MMS(mms is received or just sent? ,failed or expired?).
                    if (msg_box == MMS_BOX_FAILED) {
                        state = STATE_FAILED;
                    }
                    else {
                        state = STATE_TRANSFERRED;
                    }

                    // A column 3 value of 128 forces TRANSFERRED for outgoing rows, overriding the
                    // FAILED set from the failed box.
                    if (!incoming && result.getInt(3) == 128) {
                        state = STATE_TRANSFERRED;
                    }

                    // The status switch below can still override this DISPLAYED state.
                    if (incoming && isRead) {
                        state = STATE_DISPLAYED;
                    }

                    // check status.
                    switch (responseStatus) { // Set state of the result.
                    // The switch reads column 8, not column 3, and runs after the box-based rules,
                    // so its result wins over them.
                    case 128:
                        if (type != 130) {
                            state = STATE_EXPIRED;
                        }
                        break;
                    case 135:
                        state = STATE_FAILED;
                        break;
                    case 133:
                        if(type == 130)
                            state = STATE_TRANSFERRING;
                        break;
                    default:
                        break;
                    }

                    // Type 130 rows that are not already transferring, expired or failed take
                    // their state from the expiry alone. Example: exp 1700000000 is compared as
                    // 1700000000000 ms against the current time.
                    if (!(state == STATE_TRANSFERRING || state == STATE_EXPIRED || state == STATE_FAILED) && type == 130) {
                        // notification only, check the expiry time
                        final long expiry = 1000 * result.getLong(5); // expiry is in seconds
                        state = expiry <= System.currentTimeMillis() ? STATE_EXPIRED : STATE_PENDING_ACCEPT;
                    }

                    List<Pair<String, Integer>> recipientsStates = new ArrayList<Pair<String, Integer>>();
                    int recipientState;
                    // Per-recipient delivery and read reports are only looked up for type 128 rows
                    // that have a message id.
                    if (type == 128) { // check the received state of outgoing mms to process.
                        if (!TextUtils.isEmpty(messageId)) { // messageId may be null/empty.
                            recipientState = STATE_NONE;
                            for (final Pair<String, MmsDatabase.MmsReportStatus> recipient : mMmsDatabase.getRecipientsReportStatus(_id)) {
                                if (recipient.second.read) { // check if the current recipient has read or not the mms.
                                    recipientState = STATE_DISPLAYED;
                                }
                                else if (recipient.second.delivered) { // check if the current recipient has received or not the mms.
                                    recipientState = STATE_DELIVERED;
                                }
                                else {
                                    recipientState = STATE_NONE;
                                }

                                // Recipients with neither report are left out, so the list holds
                                // only DELIVERED or DISPLAYED entries.
                                if (recipientState != STATE_NONE) {
                                    recipientsStates.add(new Pair<String, Integer>(recipient.first, recipientState));
                                }
                            }

                            // Any report raises NONE or TRANSFERRING to TRANSFERRED. This relies
                            // on the numeric order of the STATE_ values.
                            if (!recipientsStates.isEmpty() && state < STATE_TRANSFERRED) {
                                state = STATE_TRANSFERRED;
                            }
                        }
                    }

                    Integer slotId = null;
                    if (slotIdColumn != null) {
                        // When no slot column exists, -1 is passed as the slot instead.
                        slotId = mDeviceController.getMMSProvider().convertSlotIdFromDBValue(result.getString(10));
                    }

                    final long mmsId = _id;
                    // The full PDU is loaded and added only when process returns true. The id is
                    // written to the buffer either way.
                    if (process(nativePtr, mmsId, (messageId != null ? messageId : ""), timestamp, state, isRead, recipientsStates)) {
                        add(nativePtr, mmsId, incoming, slotId != null ? slotId : -1, size);
                    }
                    longBuffer.put(mmsId);
                }

                // Rows are exhausted, so null tells the caller to stop, and finally closes the
                // cursor.
                if (!result.moveToNext()) {
                    return null;
                }
            }

            // buffer is full: the cursor is kept open to resume the synchronization
            keepCursor = true;
            // The open cursor now belongs to the caller, which passes it back on the next call to
            // continue.
            return result;
        }
        finally {
            // The cursor is closed on every other exit, including exceptions.
            if(!keepCursor && result != null) {
                result.close();
            }

            // -1 marks the end of the valid IDs when there is room. A full buffer carries no
            // terminator.
            if (longBuffer.hasRemaining()) {
                longBuffer.put(-1);
            }
        }
    }

    /**
     * Synchronize the specified data with the core.
     *
     * @param nativePtr       Native reference to be used to synchronize the core.
     * @param nativeId        The native id to send to the core.
     * @param messageId       The id of the mms.
     * @param timestamp       The timestamp of the mms.
     * @param state            The state of the mms.
     * @param isRead          The read state of the mms.
     * @param recipientsStates The recipients of the mms with their own state.
     * @return true if message was synchronized, false otherwise
     */
    private native boolean process(final long nativePtr, final long nativeId, final String messageId, final long timestamp, final @State int state, final boolean isRead, final List<Pair<String, Integer>> recipientsStates);

    /**
     * Add the specified data to the DB.
     *
     * @param nativePtr    Native reference to be used to synchronize the core.
     * @param nativeId     native ID of the log entry to synchronize.
     * @param incoming     is this an incoming or an outgoing message
     * @param subscriberId SubId associated to the message (dual sim).
     * @param byteData     data of the entry.
     */
    private native void add(final long nativePtr, final long nativeId, final boolean incoming, final int subscriberId, final long size, final String[] attendees, final byte[] byteData);

    /**
     * Interface used to notify the start of the synchronization.
     */
    private native void syncStart();
}
