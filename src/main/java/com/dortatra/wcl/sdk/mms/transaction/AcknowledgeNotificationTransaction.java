/*
 * Sends an acknowledgement PDU for an MMS transaction and then deletes the stored message. process
 * builds an AcknowledgeInd from the transaction id, encodes it with PduComposer and sends it
 * through the inherited sendPdu. The state, URI and observer calls come from
 * NotificationTransaction.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.Context;
import android.text.TextUtils;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.module.MmsModule;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.io.IOException;

import com.google.android.mms.InvalidHeaderValueException;
import com.google.android.mms.pdu.AcknowledgeInd;
import com.google.android.mms.pdu.PduComposer;
import unnamed.ContentResolverProxy;
import unnamed.ParserException;

public class AcknowledgeNotificationTransaction extends NotificationTransaction {

    private static final String TAG = "COMLib.Sync.Live.AcknowledgeNotificationTransaction";

    AcknowledgeNotificationTransaction(Context context, MmsModule mmsModule, DeviceController deviceController, ContentResolverProxy sqliteWrapper, TransactionSettings transactionSettings, String transactionId, int retrieveStatus) throws ParserException {
        super(context, mmsModule, deviceController, sqliteWrapper, transactionSettings, transactionId, retrieveStatus);
    }

    @Override
    public void process() {
        try {
            ReportManagerAPI.debug(TAG, "Sending AcknowledgeInd | transactionId=" + mTransactionId);

            // State 1 is set before sending and is not changed here when sending fails.
            mTransactionState.setState(1);

            // A null or empty id skips both sending and deletion, but observers are still
            // notified.
            if (!TextUtils.isEmpty(mTransactionId)) {
                AcknowledgeInd acknowledgeInd = new AcknowledgeInd(18, mTransactionId.getBytes());
                PduComposer composer = new PduComposer(mContext, acknowledgeInd);
                sendPdu(composer.make());

                if (mUri != null) {
                    // Deletion happens only after sendPdu returns without throwing. The message is
                    // found by the last path segment of its URI.
                    mMmsModule.deleteMmsFromDatabase(mUri.getLastPathSegment());
                }
            }

        } catch (IOException | ParserException | InvalidHeaderValueException e) {
            ReportManagerAPI.error(TAG, "exception", e);
        } finally {

            // Runs on success and after any caught error, so observers are notified either way.
            mTransactionState.setContentUri(mUri);
            notifyObservers();
        }
    }

    @Override
    public int getType() {
        return 4;
    }
}
