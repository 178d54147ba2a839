/*
 * Sends a stored MMS: sendMessage loads the PDU at the message URI, accepts only a send request,
 * and passes it to prepareMMS, which stamps fixed and settings-driven headers through
 * updatePreferencesHeaders and persists it. prepareMMS then either adds a pending-message row for
 * non-draft URIs or moves drafts to the outbox and processes pending messages. Finally the
 * caller's token is recorded under the message id and the transaction service is posted. The
 * constructor fixes the context, URI, size and data helpers used by every step; the static
 * read-report method only traces.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.Telephony;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.util.SendingProgressTokenManager;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import unnamed.ContentQueryHelper;
import unnamed.ContentResolverProxy;
import unnamed.MmsUtils;
import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.GenericPdu;
import unnamed.PduPersister;
import com.google.android.mms.pdu.SendReq;

public class MmsMessageSender implements MessageSender {
    private static final String TAG = "COMLib.MmsMessageSender";

    private static final String DEFAULT_MESSAGE_CLASS = "personal";
    private static final int DEFAULT_PRIORITY = 129;
    /**
     * Expiry is in seconds: 7 * 24 * 60 * 60 = 604800, one week.
     */
    private static final long DEFAULT_EXPIRY_TIME = 7 * 24 * 60 * 60;

    private final Context mContext;
    private final Uri mMessageUri;
    private final long mMessageSize;

    private final ContentResolverProxy mSqliteWrapper;
    private final DeviceController mDeviceController;


    public MmsMessageSender(Context context, DeviceController deviceController, ContentResolverProxy sqliteWrapper, Uri uri, long messageSize) {
        mContext = context;
        mMessageUri = uri;
        mMessageSize = messageSize;
        mSqliteWrapper = sqliteWrapper;
        mDeviceController = deviceController;

        // The check runs after the fields are set, but throwing here means no sender ever exists
        // with a null URI, which the later parseId calls rely on.
        if (mMessageUri == null) {
            throw new IllegalArgumentException("Null message URI.");
        }
    }

    /**
     * Sending read report is currently not supported and ignored
     */
    public static void sendReadRec(Context context, DeviceController deviceController, ContentQueryHelper sqliteWrapper, String to, String messageId, int version, int readStatus) {
        ReportManagerAPI.trace(TAG, "Sending of read report is not supported");
    }

    public static void updatePreferencesHeaders(SendReq sendReq, long messageSize) throws MmsException {
        // The date header is in seconds, so milliseconds are divided by 1000.
        sendReq.setDate(System.currentTimeMillis() / 1000L);

        // The size comes from the constructor and is not recomputed from the PDU.
        sendReq.setMessageSize(messageSize);

        // Update Message Class
        sendReq.setMessageClass(DEFAULT_MESSAGE_CLASS.getBytes());

        // Update Expiry
        sendReq.setExpiry(DEFAULT_EXPIRY_TIME);

        // Update Priority
        sendReq.setPriority(DEFAULT_PRIORITY);

        // Update Delivery Report header
        sendReq.setDeliveryReport(COMLibApp.getGlobalSettings().isMmsRequestDeliveryReportActive() ? 128 : 129);

        // Update Read Report header
        sendReq.setReadReport(COMLibApp.getGlobalSettings().isMmsRequestReadReportActive() ? 128 : 129);
    }

    public void prepareMMS(SendReq sendReq, int subId) throws MmsException {

        // prepare the MMS
        MmsMessageSender.updatePreferencesHeaders(sendReq, mMessageSize);

        PduPersister persister = PduPersister.getInstance(mContext, mDeviceController, mSqliteWrapper);
        persister.persist(mMessageUri, sendReq, subId);


        // parseId takes the trailing numeric path segment of the URI; that id becomes msg_id in
        // the pending row.
        long msgId = ContentUris.parseId(mMessageUri);

        // Branching is by string prefix, so only URIs under the drafts URI take the outbox path.
        if (!mMessageUri.toString().startsWith(MmsUtils.DraftsUri.URI.toString())) {
            ReportManagerAPI.debug(TAG, "Placing MMS into Pending Messages");
            // Capacity 7 matches the seven values put below.
            final ContentValues pendingValues = new ContentValues(7);
            pendingValues.put("proto_type", 1);
            pendingValues.put("msg_id", msgId);
            pendingValues.put("msg_type", sendReq.getMessageType());
            pendingValues.put("err_type", 0);
            pendingValues.put("err_code", 0);
            pendingValues.put("retry_index", 0);
            // Due one day ahead: 24 * 60 * 60 * 1000 = 86400000 ms after now.
            pendingValues.put("due_time", System.currentTimeMillis() + 24 * 60 * 60 * 1000);

            mSqliteWrapper.insert(mContext, mContext.getContentResolver(), Telephony.MmsSms.PendingMessages.CONTENT_URI, pendingValues);

        } else {
            ReportManagerAPI.debug(TAG, "Placing MMS into Outbox");

            // The draft is moved first so that the pending processing below runs with the message
            // already in the outbox.
            persister.move(mMessageUri, MmsUtils.OutboxUri.URI);
            PduPersister.getInstance(mContext, mDeviceController, mSqliteWrapper).processPendingMessages(-1, 0);
        }

    }

    /**
     * Returns true whenever no exception is thrown. A stored PDU of any type other than 128 is
     * rejected with MmsException before anything is persisted.
     */
    @Override
    public boolean sendMessage(long token, int subId) throws MmsException {
        ReportManagerAPI.trace(TAG, "sendMessage uri: " + mMessageUri);

        PduPersister persister = PduPersister.getInstance(mContext, mDeviceController, mSqliteWrapper);
        // Load the MMS PDU
        GenericPdu pdu = persister.load(mMessageUri);

        // only send requests (128) can be sent
        if (pdu.getMessageType() != 128) {
            throw new MmsException("Invalid message: " + pdu.getMessageType());
        }

        // The cast is only reached after the type check above, so it cannot fail for a type-128
        // PDU loaded as a SendReq.
        SendReq sendReq = (SendReq) pdu;
        prepareMMS(sendReq, subId);

        long messageId = ContentUris.parseId(mMessageUri);
        // The token is keyed by the same id parsed from the URI in prepareMMS.
        SendingProgressTokenManager.put(messageId, token);

        // Posting comes last, after the PDU is persisted and the token recorded.
        TransactionService.postWork(mContext);
        return true;
    }
}
