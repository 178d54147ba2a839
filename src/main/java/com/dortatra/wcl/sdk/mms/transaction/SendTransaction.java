/*
 * Sends one stored MMS send request to the MMSC and records the outcome. process loads the request
 * PDU from its URI, encodes it and POSTs it through the base class, then parses the reply. When
 * the reply's transaction id matches and its status is OK, it writes the status and message id
 * back, moves the message to the sent location and marks the state as success. Every other path,
 * including the rate limit and any thrown error, ends in the finally block marking failure. That
 * block then notifies the observers, among them the RetryScheduler attached in the constructor.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.util.RateController;
import com.dortatra.wcl.sdk.mms.util.SendingProgressTokenManager;
import com.dortatra.wcl.sdk.mms.util.Utils;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.Arrays;

import unnamed.ContentResolverProxy;
import unnamed.MmsUtils;
import unnamed.ParserException;
import com.google.android.mms.pdu.PduComposer;
import com.google.android.mms.pdu.PduParser;
import com.google.android.mms.pdu.SendConf;
import unnamed.PduPersister;
import com.google.android.mms.pdu.SendReq;

/**
 * The SendTransaction implements the transferring of a message to the MMSC.
 *
 */
public class SendTransaction extends Transaction {
    private static final String TAG = "COMLib.Sync.Live.SendTransaction";
    /**
     * Static and non-final; it gates only the response dump after sending.
     */
    private static boolean DEBUG = true;
    private final Uri mSendReqURI;
    private Thread mThread;

    /**
     * sendReqURI is kept as the transaction id string as well as being parsed, so isEquivalent
     * compares this raw string.
     */
    public SendTransaction(Context context, DeviceController deviceController, ContentResolverProxy sqliteWrapper, TransactionSettings settings, String sendReqURI, int slotId) {
    	super(context, deviceController, settings, slotId, sqliteWrapper);

    	mId = sendReqURI;
    	mSendReqURI = Uri.parse(mId);
    	// Attached here so the RetryScheduler is among the observers told of the final state at
    	// the end of process.
    	attach(RetryScheduler.getInstance(context, mDeviceController, sqliteWrapper));
    }
    
    @Override
    public void process() {
		try {
            RateController rateController = RateController.getInstance();
            // Sending is skipped only when the limit is passed and the user has not allowed more.
            // No exception is thrown here, so the state stays unset and finally records a failure.
            if (rateController.isLimitSurpassed() && !rateController.isAllowedByUser()) {
                ReportManagerAPI.error(TAG, "run | sending rate limit surpassed.");
            } else {

                PduPersister persister = PduPersister.getInstance(mContext, mDeviceController, mSqliteWrapper);

                // Load the M-Send.Req PDU to be sent
                SendReq sendReq = (SendReq) persister.load(mSendReqURI);
                // This is the last path segment of the URI read as a number, for example 42 for a
                // URI ending in /42. It keys both the progress token lookup and its removal.
                long token = ContentUris.parseId(mSendReqURI);

                ReportManagerAPI.debug(TAG, "run | send PDU with"
                        + " transactionId=" + new String(sendReq.getTransactionId())
                        + " | from=" + ((sendReq.getFrom() != null) ? sendReq.getFrom().getString() : "null")
                        + " | timestamp=" + sendReq.getDate()
                        + " | charsets=" + Utils.printMmsPartCharset(sendReq));

                // The token passed to sendPdu comes from SendingProgressTokenManager, looked up by
                // the message id rather than used directly.
                long tokenForSend = SendingProgressTokenManager.get(token);
                byte[] dataSend = new PduComposer(mContext, sendReq).make();

                // Send off the M-Send.Req and get the response
                byte[] resp = sendPdu(tokenForSend, dataSend);
                SendingProgressTokenManager.remove(token);
                if(DEBUG) ReportManagerAPI.debug(TAG, "run | send mms id=" + mId + " | resp=" + new String(resp));
              
                // Parse M-Send.Conf
                SendConf sendConf = (SendConf) new PduParser(resp, true).parse();
                // A null parse result is turned into ParserException, which the catch logs before
                // finally records the failure.
                if (sendConf == null) {
                    throw new ParserException("Invalid M-Send.SendConf PDU");
                }

                byte[] requestTransactionId = sendReq.getTransactionId();
                byte[] responseTransactionId = sendConf.getTransactionId();
                byte[] responseMessageId = sendConf.getMessageId();
                ReportManagerAPI.debug(TAG, "run | new transactionId=" + new String(responseTransactionId) + " | messageId=" + ((responseMessageId != null) ? new String(responseMessageId) : "null"));
                // The reply is accepted only if the transaction id of the SendConf equals the request's
                // transaction id byte for byte. On a mismatch the state stays unset, so finally
                // reports a failure.
                if (Arrays.equals(requestTransactionId, responseTransactionId)) {
                    // Sized for the two columns written: resp_st on every matched reply and m_id
                    // only on success.
                    ContentValues responseTransactionValues = new ContentValues(2);
                    int responseStatus = sendConf.getResponseStatus();
                    ReportManagerAPI.info(TAG, "run | responseStatus=" + responseStatus + " | uri=" + mSendReqURI);
                    responseTransactionValues.put("resp_st", responseStatus);
                    // 128 is the OK response status
                    if (responseStatus != 128) {
                        // On an error status only resp_st is stored. The message is not moved and
                        // the state stays unset, so finally marks it failed with the request URI.
                        mSqliteWrapper.update(mContext, mContext.getContentResolver(), mSendReqURI, responseTransactionValues, null, null);
                        ReportManagerAPI.error(TAG, "run | server returned an error code=" + responseStatus);
                    } else {
                        responseTransactionValues.put("m_id", com.google.android.mms.pdu.PduPersister.toIsoString(sendConf.getMessageId()));
                        mSqliteWrapper.update(mContext, mContext.getContentResolver(), mSendReqURI, responseTransactionValues, null, null);

                        // The URI returned by move, not the original request URI, becomes the
                        // content URI of a successful transaction.
                        Uri dataUri = persister.move(mSendReqURI, MmsUtils.SentUri.URI);

                        // 1: success
                        mTransactionState.setState(1);
                        mTransactionState.setContentUri(dataUri);
                    }
                } else {
                    ReportManagerAPI.error(TAG, "run | inconsistent transactionId, sendReq=" + new String(requestTransactionId)+ " | sendConf=" + new String(responseTransactionId));
                }
            }
        } catch (Throwable t) {
            // Catching Throwable keeps any failure, including parse or network errors, from
            // escaping process, so finally always runs its state update and notification.
            ReportManagerAPI.error(TAG, t.getMessage(), t);
        } finally {
            // 1: success, 2: failed
            if (mTransactionState.getState() != 1) {
                mTransactionState.setState(2);
                mTransactionState.setContentUri(mSendReqURI);
                ReportManagerAPI.error(TAG, "run | finally, delivery failed");
            }

            // Notify the RetryScheduler state changed
            notifyObservers();
        }
    }
    
    @Override
    public void release(Context context) {
    }
    
    @Override
    public int getType() {
        return SEND_TRANSACTION;
    }

    @Override
	public boolean isValid() {
		return true;
	}
}
