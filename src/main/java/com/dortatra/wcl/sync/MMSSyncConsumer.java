/*
 * Stores, updates and deletes MMS rows in the platform Telephony provider, keeping a native handle
 * in m_native that release() clears. To insert, the content is turned into a PDU: bytes already in
 * MMS encoding are parsed, while a single audio, image or video payload is wrapped as the one part
 * of a new SendReq. setHeaders then fills in the transaction id, sender and recipients.
 * PduPersister writes the PDU into the Inbox or Sent box, and update() rewrites the message id,
 * date, status and read flags on that row. For each recipient reported as delivered or displayed,
 * update() also adds delivery or read indication rows, unless the stored report status already
 * shows them.
 */
package com.dortatra.wcl.sync;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Pair;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.jni.NativeRef;
import com.dortatra.wcl.sdk.mms.MmsDatabase;
import com.dortatra.wcl.sdk.mms.util.Utils;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.util.KitKatHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.LongBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.android.mms.InvalidHeaderValueException;
import com.google.android.mms.pdu.DeliveryInd;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduParser;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.ReadOrigInd;
import com.google.android.mms.pdu.SendReq;

import unnamed.ContentResolverProxy;
import unnamed.DefaultSqliteWrapper;
import unnamed.MmsUtils;
import unnamed.PduPersister;

class MMSSyncConsumer extends NativeRef {

    private static final String TAG = "COMLib.Sync.MMSConsumer";

    private static final MediaType MMS_MEDIA_TYPE = new MediaType("application/vnd.wap.mms-message");

    /**
     * Documents the int status codes below, which update() takes both as its status argument and
     * as the Integer half of each recipientsStatus pair.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {}
    static final int STATE_NONE = 0x00;
    static final int STATE_TRANSFERRING = 0x01;
    static final int STATE_TRANSFERRED = 0x02;
    static final int STATE_EXPIRED = 0x03;
    static final int STATE_FAILED = 0x04;
    static final int STATE_DELIVERED = 0x05;
    static final int STATE_DISPLAYED = 0x06;
    static final int STATE_PENDING_ACCEPT = 0x07;

    private final Context mContext;
    private final ContentResolverProxy mSqliteWrapper;
    private final ContentResolver mResolver;
    private final DeviceController mDeviceController;
    private final MmsDatabase mMmsDatabase;

    /**
     * Matched case-insensitively against the major type in convertToMMS, so any other major type,
     * such as text, is rejected and yields null.
     */
    private static final String[] SUPPORTED_TYPES = {"audio", "image", "video"};

    /**
     * Each collaborator is built once here; MmsDatabase and every PduPersister call share the same
     * wrapper and device controller.
     */
    private MMSSyncConsumer(long m_native) {
        this.m_native = m_native;
        mContext = COMLibApp.getContext();
        mSqliteWrapper = new DefaultSqliteWrapper();
        mResolver = mContext.getContentResolver();
        mDeviceController = PlatformService.getInstance().deviceController();
        mMmsDatabase = new MmsDatabase(mContext, mDeviceController, mSqliteWrapper);
    }

    /**
     * Returns null when parsing fails or the major type is unsupported, and insert() turns that
     * null into -1.
     */
    private static GenericPdu convertToMMS(String tid, String sender, String[] recipients, String contentId, byte[] content, MediaType mediaType) {
        if (mediaType.equals(MMS_MEDIA_TYPE)) {
            // Content that is already an encoded MMS message is parsed as it is, and no part is
            // built from contentId or mediaType.
            GenericPdu mms = new PduParser(content, true).parse();
            return mms == null ? null : setHeaders(mms, tid, sender, recipients);
        }

        PduPart part = null;
        final String majortype = mediaType.getMajortype();
        for (String type : SUPPORTED_TYPES) {
            if (type.equalsIgnoreCase(majortype)) {
                part = new PduPart();
                break;
            }
        }

        if (part == null) {
            ReportManagerAPI.error(TAG, "unsupported mms media-type: " + mediaType);
            return null;
        }

        // contentId must be non-null on this path; it and the media type are stored as bytes in
        // the platform default charset.
        part.setContentId(contentId.getBytes());
        part.setContentType(mediaType.toString().getBytes());
        part.setData(content);

        final PduBody body = new PduBody();
        body.addPart(part);

        final SendReq sendReq = new SendReq();
        sendReq.setBody(body);
        // The single part is sent as a multipart/mixed body, so the result has the same shape as a
        // parsed multipart message.
        sendReq.setContentType("application/vnd.wap.multipart.mixed".getBytes());

        return setHeaders(sendReq, tid, sender, recipients);
    }

    /**
     * Persists a delivery indication for messageId addressed to one recipient, using type as the
     * persister's third argument just as insert() passes sub. An empty or null messageId is
     * refused before anything is written, and any exception is logged and gives false.
     */
    private boolean createDeliveryInd(String messageId, String to, long date, int type) {
        if (TextUtils.isEmpty(messageId)) {
            ReportManagerAPI.error(TAG, "createDeliveryInd | messageId must not be empty");
            return false;
        }
        Uri uri;
        try {
            final DeliveryInd ind = new DeliveryInd();
            // date arrives in milliseconds and is stored in seconds, so 5000 becomes 5.
            ind.setDate(date / 1000L);
            ind.setMessageId(messageId.getBytes());
            ind.setStatus(129);
            Utils.setPduTo(ind, Arrays.asList(new String[]{to}));
            uri = PduPersister.getInstance(mContext, mDeviceController, mSqliteWrapper).persist(ind, Telephony.Mms.Inbox.CONTENT_URI, type);
            // The indication needs a thread before it shows in a conversation; when the lookup
            // returns -1 the method reports failure and skips the update below.
            long threadId = mMmsDatabase.findThreadId(ind, 134);
            if (threadId == -1) {
                ReportManagerAPI.error(TAG, "createDeliveryInd | invalid threadId");
                return false;
            }
            // Marks the indication read and text-only with zero size, and files it under the
            // thread just found.
            final ContentValues values = new ContentValues(4);
            values.put(Telephony.Mms.READ, 1);
            values.put(Telephony.Mms.TEXT_ONLY, 1);
            values.put(Telephony.Mms.MESSAGE_SIZE, 0);
            values.put(Telephony.Mms.THREAD_ID, threadId);
            mSqliteWrapper.update(mContext, mResolver, uri, values, null, null);
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "createDeliveryInd", e);
            return false;
        }
        ReportManagerAPI.trace(TAG, "createDeliveryInd | insert deliveryInd | uri=" + uri);
        return true;
    }

    /**
     * Same flow as createDeliveryInd, but builds a read indication whose sender is the recipient
     * that read the message; box is passed through to the persister.
     */
    private boolean createReadOrigInd(String messageId, String to, long date, int box) {
        if (TextUtils.isEmpty(messageId)) {
            ReportManagerAPI.error(TAG, "createReadOrigInd | messageId must not be empty");
            return false;
        }
        try {
            final ReadOrigInd readOrigInd = new ReadOrigInd();
            readOrigInd.setDate(date / 1000);
            readOrigInd.setMessageId(messageId.getBytes());
            readOrigInd.setReadStatus(128);
            Utils.setPduFrom(readOrigInd, to);
            Utils.setPduTo(readOrigInd, Arrays.asList(new String[]{"insert-address-token"}));
            Uri uri = PduPersister.getInstance(mContext, mDeviceController, mSqliteWrapper).persist(readOrigInd, Telephony.Mms.Inbox.CONTENT_URI, box);

            long threadId = mMmsDatabase.findThreadId(readOrigInd, 136);
            if (threadId == -1) {
                ReportManagerAPI.error(TAG, "createReadOrigInd | invalid threadId");
                return false;
            }
            final ContentValues values = new ContentValues(4);
            values.put(Telephony.Mms.READ, 1);
            values.put(Telephony.Mms.TEXT_ONLY, 1);
            values.put(Telephony.Mms.MESSAGE_SIZE, 0);
            values.put(Telephony.Mms.THREAD_ID, threadId);
            mSqliteWrapper.update(mContext, mResolver, uri, values, null, null);

            ReportManagerAPI.trace(TAG, "createReadOrigInd | insert readOrigInd | uri=" + uri);
            return true;
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "createReadOrigInd", e);
        }
        return false;
    }

    /**
     * Treats any count other than exactly one deleted row as a failure, but only logs it.
     */
    private void delete(long messageId) {
        final Uri uri = ContentUris.withAppendedId(MmsUtils.MMS_URI, messageId);
        if (mResolver.delete(uri, null, null) != 1) {
            ReportManagerAPI.error(TAG, "failed to delete mms with id=" + messageId);
        }
    }

    /**
     * The buffer holds packed 64-bit ids in native byte order, read from its current position; for
     * example, 16 remaining bytes give two ids, and a trailing group of fewer than 8 bytes is
     * ignored. The order call sets the byte order on the caller's buffer.
     */
    private void deleteMultiple(ByteBuffer identifiers) {
        final LongBuffer longIdentifiers = identifiers.order(ByteOrder.nativeOrder()).asLongBuffer();
        while (longIdentifiers.hasRemaining()) {
            final long sid = longIdentifiers.get();
            final Uri uri = ContentUris.withAppendedId(MmsUtils.MMS_URI, sid);
            if (mResolver.delete(uri, null, null) != 1) {
                ReportManagerAPI.error(TAG, "failed to delete mms with id=" + (sid));
            }
        }
    }

    /**
     * Returns the new row id, or -1 when conversion or persisting fails.
     */
    private long insert(String tid, String messageId, long timestamp, int status, boolean read, boolean incoming, int sub, String sender, String[] recipients, String contentId, byte[] content, MediaType mediaType, List<Pair<URI, Integer>> recipientsStatus) {

        final GenericPdu mms = convertToMMS(tid, sender, recipients, contentId, content, mediaType);
        if (mms == null) {
            return -1;
        }

        // incoming picks the Inbox, otherwise the Sent box; sub is handed to the persister either
        // way.
        final Uri uri = incoming ? Telephony.Mms.Inbox.CONTENT_URI : Telephony.Mms.Sent.CONTENT_URI;

        Uri mmsUri;
        try {
            final PduPersister persister = PduPersister.getInstance(mContext, mDeviceController, mSqliteWrapper);
            mmsUri = persister.persist(mms, uri, sub);
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "insert | failed to insert new mms", e);
            return -1;
        }

        // The row id is the last path segment of the URI the persister returned.
        final long id = ContentUris.parseId(mmsUri);

        // A failed field update is only logged as a warning, so the id of the inserted row is
        // still returned.
        if (update(id, messageId, timestamp, status, read, sub, recipientsStatus)) {
            ReportManagerAPI.trace(TAG, "insert | stored mms at " + mmsUri);
        } else {
            ReportManagerAPI.warn(TAG, "insert | failed to update fields of newly inserted mms at " + mmsUri);
        }

        return id;
    }

    private static boolean isDefaultApp() {
        return KitKatHelper.isDefaultSmsApp(COMLibApp.getContext());
    }

    /**
     * Only SendReq and NotificationInd receive the transaction id, so tid must be non-null for
     * those types; a null sender becomes an empty From value instead of being left unset.
     */
    private static GenericPdu setHeaders(GenericPdu pdu, String tid, String sender, String[] recipients) {
        if (pdu instanceof SendReq) {
            final SendReq send = (SendReq) pdu;
            send.setTransactionId(tid.getBytes());
            try {
                // Each header is set to 128 when the matching global setting is active and to 129
                // otherwise; if the value is rejected the error is logged and the PDU is still
                // returned.
                send.setReadReport((COMLibApp.getGlobalSettings().isMmsRequestReadReportActive()) ? 128 : 129);
                send.setDeliveryReport((COMLibApp.getGlobalSettings().isMmsRequestDeliveryReportActive()) ? 128 : 129);
            } catch (InvalidHeaderValueException e) {
                ReportManagerAPI.error(TAG, "setHeaders | unable to set read and delivery report headers", e);
            }
        }

        if (pdu instanceof NotificationInd) {
            final NotificationInd notificationInd = (NotificationInd) pdu;
            notificationInd.setTransactionId(tid.getBytes());
        }

        if (sender == null) {
            pdu.setFrom(new EncodedStringValue(""));
        } else {
            pdu.setFrom(new EncodedStringValue(sender));
        }

        Utils.setPduTo(pdu, Arrays.asList(recipients));
        return pdu;
    }

    private void release() {
        this.m_native = 0;
    }

    /**
     * Updates the stored fields first and then handles recipient reports. An early false from a
     * failed indication hides the result of the main update.
     */
    private boolean update(long id, String messageId, long timestamp, int status, boolean read, int sub, List<Pair<URI, Integer>> recipientsStatus) {

        // Sized for message id, date and one status column, plus two more when read is set.
        final ContentValues values = new ContentValues(3 + (read ? 2 : 0));
        values.put(Telephony.Mms.MESSAGE_ID, messageId);
        // Stored in seconds: a timestamp of 7000 ms becomes 7.
        values.put(Telephony.Mms.DATE, timestamp / 1000);
        // Only these four states touch the status columns. STATE_NONE, STATE_DELIVERED,
        // STATE_DISPLAYED, STATE_PENDING_ACCEPT and any other value leave them as they are.
        switch (status) {
            case STATE_TRANSFERRING:
                values.putNull(Telephony.Mms.RESPONSE_STATUS);
                values.put(Telephony.Mms.STATUS, 133);
                break;
            case STATE_TRANSFERRED:
                values.put(Telephony.Mms.RESPONSE_STATUS, 128);
                values.put(Telephony.Mms.STATUS, 129);
                break;
            case STATE_EXPIRED:
                values.put(Telephony.Mms.STATUS, 128);
                break;
            case STATE_FAILED:
                values.put(Telephony.Mms.STATUS, 135);
                values.put(Telephony.Mms.RESPONSE_STATUS, 224);
                break;
        }

        if (read) {
            values.put(Telephony.Mms.READ, 1);
            values.put(Telephony.Mms.SEEN, 1);
        }

        final Uri uri = ContentUris.withAppendedId(MmsUtils.MMS_URI, id);
        final int count = mResolver.update(uri, values, null, null);
        // Any nonzero row count counts as success.
        final boolean success = (count != 0);

        if (!success) {
            ReportManagerAPI.error(TAG, "failed to update mms: nativeId: " + id + "; messageId: " + messageId + "; timestamp: " + timestamp + "; status: " + status + "; read: " + read);
        }

        // Existing per-recipient report state is keyed by the URI that the native buildURI makes
        // from each stored address, so the incoming URIs can be matched against it.
        if (!recipientsStatus.isEmpty()) {
            final List<Pair<String, MmsDatabase.MmsReportStatus>> status1 = mMmsDatabase.getRecipientsReportStatus(id);
            final Map<URI, MmsDatabase.MmsReportStatus> statusMap = new HashMap<>();
            for (final Pair<String, MmsDatabase.MmsReportStatus> address : status1) {
                try {
                    final URI uri1 = buildURI(address.first);
                    // Null addresses are skipped, and an IllegalArgumentException from buildURI is
                    // logged before moving on to the next address.
                    if (address.first == null) {
                        ReportManagerAPI.error(TAG, "invalid recipient: " + address.first);
                        continue;
                    }
                    statusMap.put(uri1, address.second);
                } catch (IllegalArgumentException e) {
                    ReportManagerAPI.error(TAG, "invalid URI exception: " + e);
                }
            }
            // STATE_DISPLAYED implies delivery, so it can create both rows. For example, a
            // displayed recipient whose stored status is delivered but not read gets only a read
            // indication, while one with no stored status gets both. The first failed creation
            // returns false and the remaining recipients are not processed.
            for (final Pair<URI, Integer> address : recipientsStatus) {
                final MmsDatabase.MmsReportStatus mmsReportStatus = statusMap.get(address.first);
                if ((address.second == MMSSyncConsumer.STATE_DELIVERED || address.second == MMSSyncConsumer.STATE_DISPLAYED)) {
                    if ((mmsReportStatus == null || !mmsReportStatus.delivered) && !createDeliveryInd(messageId, address.first.toString(1), timestamp, sub)) {
                        return false;
                    }
                }
                if (address.second == MMSSyncConsumer.STATE_DISPLAYED) {
                    if (!(mmsReportStatus != null && mmsReportStatus.read) && !createReadOrigInd(messageId, address.first.toString(1), timestamp, sub)) {
                        return false;
                    }
                }
            }
        }
        // After all recipient reports succeed, the result depends only on whether the main row
        // update touched a row.
        return success;
    }

    private native URI buildURI(String address);
}
