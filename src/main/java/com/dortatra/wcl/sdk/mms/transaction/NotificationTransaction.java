/*
 * Base for transactions driven by a stored MMS notification row. The constructor parses the URI
 * string and reads the transaction id from the first row at that URI. It refuses to construct when
 * that id is null or empty. The id then becomes the transaction's own id, and the shared retry
 * scheduler is attached, so every subclass starts with both in place. release does nothing, and
 * isValid always reports true.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.dortatra.wcl.sdk.mms.module.MmsModule;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import unnamed.ContentQueryHelper;
import unnamed.ContentResolverProxy;
import unnamed.ParserException;

public abstract class NotificationTransaction extends Transaction {
    private static final String[] PROJECTION = new String[]{
            "tr_id"
    };
    protected final MmsModule mMmsModule;
    protected Uri mUri;
    protected String mTransactionId;

    NotificationTransaction(Context context, MmsModule mmsModule, DeviceController deviceController,
                            ContentResolverProxy sqliteWrapper,
                            TransactionSettings connectionSettings, String uri, int currentState)
            throws ParserException {
        super(context, deviceController, connectionSettings, currentState, sqliteWrapper);

        mMmsModule = mmsModule;
        mUri = Uri.parse(uri);

        // save local reference to transactionID
        mTransactionId = loadTransactionId(mContext, mSqliteWrapper, mUri);

        // if the transactionId couldn't be loaded, we can not proceed with the transaction
        if (TextUtils.isEmpty(mTransactionId)) {
            // Thrown both for a row without a usable tr_id and for a URI with no rows, since
            // loadTransactionId returns null in the latter case.
            throw new ParserException("Invalid transactionId, impossible to continue operation");
        }

        // mId is only set once validation has passed, so a constructed transaction never has an
        // empty id.
        mId = mTransactionId;
        attach(RetryScheduler.getInstance(context, deviceController, mSqliteWrapper));
    }

    /**
     * Reads only the tr_id column of the first row. A null cursor or an empty result yields null,
     * and any exception from the query or read is rethrown as ParserException naming the URI. The
     * finally block closes the cursor on every path, including the early return.
     */
    private String loadTransactionId(Context context, ContentQueryHelper queryHelper, Uri uri) throws ParserException {
        Cursor cursor = null;
        try {
            try {
                cursor = queryHelper.query(context, context.getContentResolver(), uri, PROJECTION, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception ex) {
                throw new ParserException("cannot load transactionId from=" + uri, ex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    @Override
    public void release(Context context) {
        // Do nothing
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
