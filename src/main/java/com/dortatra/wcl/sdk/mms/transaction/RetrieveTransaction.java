/*
 * Fetches a message from the MMSC using the content location stored with a notification, stores
 * the parsed result in the inbox and deletes the notification. The outcome goes both to the
 * transaction state, for observers, and to MmsModule: processIncomingMms on success,
 * processMmsStatusChange otherwise. With delivery reports enabled, a follow-up request is posted
 * to TransactionService.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.module.MmsModule;
import com.dortatra.wcl.sdk.mms.util.Utils;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.PduParser;
import com.google.android.mms.pdu.RetrieveConf;

import unnamed.ContentResolverProxy;
import unnamed.MmsUtils;
import unnamed.ParserException;
import unnamed.PduPersister;

/**
 * Downloads the message that a stored notification points at (its content location), stores it in
 * the inbox with its SIM slot, removes the notification and tells the module, like
 * MmsBroadcastReceiver does for downloads made by the platform.
 */
public class RetrieveTransaction extends NotificationTransaction {
    private static final String TAG = "COMLib.Sync.Live.RetrieveTransaction";

    private final ContentResolverProxy mResolverProxy;
    private final boolean mManualDownload;

    RetrieveTransaction(Context context, MmsModule mmsModule, DeviceController deviceController, ContentResolverProxy sqliteWrapper,
                        TransactionSettings transactionSettings, String uri, int slotId, boolean manualDownload) throws ParserException {
        super(context, mmsModule, deviceController, sqliteWrapper, transactionSettings, uri, slotId);
        mResolverProxy = sqliteWrapper;
        mManualDownload = manualDownload;
    }

    @Override
    public void process() {
        // Starts at 4, so an exit before the server's answer is parsed reports 4 to
        // processMmsStatusChange; after parsing it holds the status derived from the RetrieveConf.
        int mmsStatus = 4;
        try {
            mTransactionState.setManualDownload(mManualDownload);
            final String contentLocation = loadContentLocation();
            if (TextUtils.isEmpty(contentLocation)) {
                ReportManagerAPI.warn(TAG, "process | no content location | uri=" + mUri);
                return;
            }
            final byte[] response = getPdu(contentLocation);
            final GenericPdu pdu = response != null ? new PduParser(response, true).parse() : null;
            // A null response, or a parse result that is not a RetrieveConf (including null), ends
            // here as a failure.
            if (!(pdu instanceof RetrieveConf)) {
                ReportManagerAPI.warn(TAG, "process | invalid response");
                return;
            }
            mmsStatus = Utils.getMmsStateFromRetrieveConf((RetrieveConf) pdu);
            // Only status 2 leads to storing; any other value is passed on as the failure status
            // in the finally block.
            if (mmsStatus != 2) {
                return;
            }
            long mmsId = -1;
            Uri stored;
            // Persisting and deleting under the module's lock means other code holding that lock
            // sees either the notification or the stored message, never the step in between.
            synchronized (mMmsModule.mMmsLock) {
                stored = PduPersister.getInstance(mContext, mDeviceController, mResolverProxy).persist(pdu, MmsUtils.InboxUri.URI, mSlotId);
                // The new row id is the URI's last segment, e.g. ".../inbox/42" gives 42; a
                // non-numeric segment throws and fails the transaction.
                mmsId = Long.parseLong(stored.getLastPathSegment());
                // remove the original notification entry
                mResolverProxy.delete(mContext, mContext.getContentResolver(), mUri, null, null);
            }
            if (COMLibApp.getGlobalSettings().isMmsSendDeliveryReportActive()) {
                final Intent intent = new Intent();
                intent.putExtra("slotId", mSlotId);
                intent.putExtra("uri", stored.toString());
                // Manual downloads post type 4; automatic ones post type 3 with retrieveStatus
                // 129, under keys that TransactionBundle reads back.
                if (mManualDownload) {
                    intent.putExtra("type", 4);
                } else {
                    intent.putExtra("retrieveStatus", 129);
                    intent.putExtra("type", 3);
                }
                TransactionService.postWork(mContext, intent);
            }
            mTransactionState.setState(TransactionState.SUCCESS);
            mTransactionState.setContentUri(stored);
            mMmsModule.processIncomingMms(pdu, getLocalId(), mmsStatus, mSlotId, mmsId);
        } catch (Throwable e) {
            ReportManagerAPI.error(TAG, "process | retrieve failed | uri=" + mUri, e);
        } finally {
            // Every path that did not reach SUCCESS lands here, early returns and exceptions
            // alike: the state becomes FAILED with the notification URI, and the module is told
            // the current mmsStatus.
            if (mTransactionState.getState() != TransactionState.SUCCESS) {
                mTransactionState.setState(TransactionState.FAILED);
                mTransactionState.setContentUri(mUri);
                mMmsModule.processMmsStatusChange(mUri.getLastPathSegment(), getLocalId(), null, mmsStatus, 0);
            }
            notifyObservers();
        }
    }

    private String loadContentLocation() {
        // Reads only the ct_l column of the notification row; a null cursor or an empty result
        // gives null.
        final Cursor cursor = mResolverProxy.query(mContext, mContext.getContentResolver(), mUri, new String[] {"ct_l"}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public int getType() {
        return 0;
    }
}
