package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;

import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.IMMSProvider;
import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.SendReq;

/**
 * The multi-SIM persister: stores and loads PDUs through the platform's
 * com.google.android.mms.pdu.PduPersister, and writes the SIM slot of a stored message and the
 * next retry time of a pending one through the given content resolver proxy.
 */
public class PduPersister {

    private final Context mContext;
    private final DeviceController mDeviceController;
    private final ContentResolverProxy mSqliteWrapper;
    private final com.google.android.mms.pdu.PduPersister mPersister;

    private PduPersister(Context context, DeviceController deviceController, ContentResolverProxy sqliteWrapper) {
        mContext = context;
        mDeviceController = deviceController;
        mSqliteWrapper = sqliteWrapper;
        mPersister = com.google.android.mms.pdu.PduPersister.getPduPersister(context);
    }

    public static PduPersister getInstance(Context context, DeviceController deviceController, ContentResolverProxy sqliteWrapper) {
        return new PduPersister(context, deviceController, sqliteWrapper);
    }

    public static PduPersister getPduPersister(Context context, DeviceController deviceController, ContentResolverProxy sqliteWrapper) {
        return getInstance(context, deviceController, sqliteWrapper);
    }

    public GenericPdu load(Uri uri) throws MmsException {
        return mPersister.load(uri);
    }

    /**
     * Stores the PDU under the given box and marks it with the SIM slot, when the device's MMS
     * store has a slot column and the slot has a value there.
     */
    public Uri persist(GenericPdu pdu, Uri uri, int slotId) throws MmsException {
        return persist(pdu, uri, slotId, true, false);
    }

    /** As above; a null groupMmsEnabled counts as false. */
    public Uri persist(GenericPdu pdu, Uri uri, int slotId, boolean createThreadId, Boolean groupMmsEnabled)
            throws MmsException {
        final Uri result = mPersister.persist(pdu, uri, createThreadId, Boolean.TRUE.equals(groupMmsEnabled), null);
        setSlot(result, slotId);
        return result;
    }

    /** Rewrites the headers of the stored send request and marks it with the SIM slot. */
    public void persist(Uri uri, SendReq sendReq, int slotId) {
        mPersister.updateHeaders(uri, sendReq);
        setSlot(uri, slotId);
    }

    private void setSlot(Uri uri, int slotId) {
        final IMMSProvider provider = mDeviceController.getMMSProvider();
        if (uri != null && provider != null && slotId >= 0) {
            final String column = mSqliteWrapper.resolveAlias(provider.getSlotIdDBColumnName());
            final String value = provider.convertSlotIdToDBValue(slotId);
            if (!TextUtils.isEmpty(column) && value != null) {
                final ContentValues values = new ContentValues(1);
                values.put(column, value);
                mSqliteWrapper.update(mContext, mContext.getContentResolver(), uri, values, null, null);
            }
        }
    }

    public Uri move(Uri from, Uri to) throws MmsException {
        return mPersister.move(from, to);
    }

    /** Pending messages due at the given time (milliseconds). */
    public Cursor getPendingCursor(long dueTime) {
        return mPersister.getPendingMessages(dueTime);
    }

    /**
     * Makes pending entries due at the given time (milliseconds): the entry of the given message,
     * or every entry for msgId -1.
     */
    public void processPendingMessages(long msgId, long dueTime) {
        final ContentValues values = new ContentValues(1);
        values.put(Telephony.MmsSms.PendingMessages.DUE_TIME, dueTime);
        final String where = msgId == -1 ? null : Telephony.MmsSms.PendingMessages.MSG_ID + "=?";
        final String[] args = msgId == -1 ? null : new String[] {String.valueOf(msgId)};
        mSqliteWrapper.update(mContext, mContext.getContentResolver(), Telephony.MmsSms.PendingMessages.CONTENT_URI,
                values, where, args);
    }

    /** Moves the due time of the pending entry to now plus the given delay (milliseconds). */
    public void setNextRetry(long pendingId, long delay) {
        final ContentValues values = new ContentValues(1);
        values.put(Telephony.MmsSms.PendingMessages.DUE_TIME, System.currentTimeMillis() + delay);
        mSqliteWrapper.update(mContext, mContext.getContentResolver(), Telephony.MmsSms.PendingMessages.CONTENT_URI,
                values, Telephony.MmsSms.PendingMessages._ID + "=?", new String[] {String.valueOf(pendingId)});
    }
}
