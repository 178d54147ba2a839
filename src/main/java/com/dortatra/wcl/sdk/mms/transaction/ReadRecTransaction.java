/*
 * Runs one read-report send: it loads the stored PDU, encodes it, passes it to the inherited
 * sendPdu, then moves the stored entry to the sent box. The result lands in the transaction state,
 * which the RetryScheduler attached at construction reads when it is notified.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.Context;
import android.net.Uri;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.PduComposer;

import unnamed.ContentResolverProxy;
import unnamed.MmsUtils;
import unnamed.PduPersister;

/**
 * Sends a stored read report (M-Read-Rec.ind) to the MMSC and moves it to the sent box.
 */
public class ReadRecTransaction extends Transaction {
    private static final String TAG = "COMLib.Sync.Live.ReadRecTransaction";

    private final ContentResolverProxy mResolverProxy;
    private final Uri mReadReportUri;

    public ReadRecTransaction(Context context, DeviceController deviceController, ContentResolverProxy sqliteWrapper,
                              TransactionSettings settings, String uri, int slotId) {
        super(context, deviceController, settings, slotId, sqliteWrapper);
        mResolverProxy = sqliteWrapper;
        mId = uri;
        mReadReportUri = Uri.parse(uri);
        // Attaching here means every outcome of process reaches the scheduler, which reschedules
        // failures.
        attach(RetryScheduler.getInstance(context, deviceController, sqliteWrapper));
    }

    @Override
    public void process() {
        try {
            final PduPersister persister = PduPersister.getInstance(mContext, mDeviceController, mResolverProxy);
            final GenericPdu readRecInd = persister.load(mReadReportUri);
            sendPdu(new PduComposer(mContext, readRecInd).make());
            final Uri uri = persister.move(mReadReportUri, MmsUtils.SentUri.URI);
            mTransactionState.setState(TransactionState.SUCCESS);
            mTransactionState.setContentUri(uri);
        } catch (Throwable e) {
            ReportManagerAPI.error(TAG, "process | read report not sent | uri=" + mReadReportUri, e);
        } finally {
            // Any exception leaves the state short of SUCCESS, so it becomes FAILED with the
            // report's own URI; the scheduler uses that URI's last segment to find the pending
            // entry.
            if (mTransactionState.getState() != TransactionState.SUCCESS) {
                mTransactionState.setState(TransactionState.FAILED);
                mTransactionState.setContentUri(mReadReportUri);
            }
            // Observers are notified on success and on failure alike.
            notifyObservers();
        }
    }

    @Override
    public void release(Context context) {
        // Do nothing
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public int getType() {
        return 2;
    }
}
