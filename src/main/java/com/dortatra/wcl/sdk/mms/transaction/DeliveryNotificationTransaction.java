/*
 * Sends a notification response PDU that carries a status for an MMS transaction and, for one
 * status value, deletes the stored message. The constructor rejects any notification status other
 * than 129 or 131. process then builds a NotifyRespInd, encodes it with PduComposer and sends it
 * with the inherited sendPdu. Observers are told the outcome.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.Context;
import android.text.TextUtils;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.module.MmsModule;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.io.IOException;

import unnamed.ContentResolverProxy;
import com.google.android.mms.InvalidHeaderValueException;
import com.google.android.mms.pdu.NotifyRespInd;
import com.google.android.mms.pdu.PduComposer;
import unnamed.ParserException;

public class DeliveryNotificationTransaction extends NotificationTransaction {

    private static final String TAG = "COMLib.Sync.Live.DeliveryNotificationTransaction";

    /**
     * Holds the notificationStatus argument, not retrieveStatus, which goes to the superclass.
     */
    private int mRetrieveStatus; //-- possible values are 129 and 131

    DeliveryNotificationTransaction(Context context, MmsModule mmsModule, DeviceController deviceController, ContentResolverProxy sqliteWrapper, TransactionSettings transactionSettings, String transactionId, int retrieveStatus, int notificationStatus) throws ParserException {
        super(context, mmsModule, deviceController, sqliteWrapper, transactionSettings, transactionId, retrieveStatus);

        //-- Validate retrieve status
        if (notificationStatus != 129 && notificationStatus != 131) {
            // Thrown after the superclass constructor has run. For example, status 130 fails here
            // and no transaction object is returned.
            throw new ParserException("Invalid retrieve status=" + notificationStatus);
        }

        //-- Update member params
        mRetrieveStatus = notificationStatus;
    }

    @Override
    public void process() {
        try {
            ReportManagerAPI.debug(TAG, "Sending NotifyRespInd | status=" + mRetrieveStatus + " | transactionId=" + mTransactionId);

            mTransactionState.setState(1);

            if (!TextUtils.isEmpty(mTransactionId)) {
                // The id is converted to bytes with the platform default charset.
                NotifyRespInd notifyRespInd = new NotifyRespInd(18, mTransactionId.getBytes(), mRetrieveStatus);
                PduComposer composer = new PduComposer(mContext, notifyRespInd);
                sendPdu(composer.make());

                //-- On status 129, delete the mms from MMS database
                if (mUri != null && mRetrieveStatus == 129) {
                    // With status 131 the response is still sent, but the stored message is kept.
                    mMmsModule.deleteMmsFromDatabase(mUri.getLastPathSegment());
                }
            }

        } catch (ParserException | IOException | InvalidHeaderValueException e) {
            ReportManagerAPI.error(TAG, "exception", e);
        } finally {

            // Runs on success and after any caught error, so observers are notified either way.
            mTransactionState.setContentUri(mUri);
            notifyObservers();
        }
    }

    @Override
    public int getType() {
        return 3;
    }
}
