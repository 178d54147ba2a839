/*
 * Wraps a Bundle under fixed string keys so a transaction request can cross a Parcel, and each
 * getter returns a default when its key is absent. The four-argument constructor fills type, uri,
 * localId and slotId; the other keys are present only when a wrapped Bundle already carries them.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The request handed to {@link TransactionService}: a bundle with the same keys as the extras that
 * the receivers post (type, uri, localId, slotId, manualDownload, retrieveStatus), plus an
 * optional MMSC URL and proxy.
 */
public class TransactionBundle implements Parcelable {

    private static final String TRANSACTION_TYPE = "type";
    private static final String URI = "uri";
    private static final String LOCAL_ID = "localId";
    private static final String SLOT_ID = "slotId";
    private static final String MANUAL_DOWNLOAD = "manualDownload";
    private static final String RETRIEVE_STATUS = "retrieveStatus";
    private static final String MMSC_URL = "mmscUrl";
    private static final String PROXY_ADDRESS = "proxyAddress";
    private static final String PROXY_PORT = "proxyPort";

    private final Bundle mBundle;

    public TransactionBundle(int transactionType, String uri, String localId, int slotId) {
        mBundle = new Bundle();
        mBundle.putInt(TRANSACTION_TYPE, transactionType);
        mBundle.putString(URI, uri);
        mBundle.putString(LOCAL_ID, localId);
        mBundle.putInt(SLOT_ID, slotId);
    }

    public TransactionBundle(Bundle bundle) {
        // A null bundle becomes empty, so every getter returns its default: -1 for ints, null for
        // strings, and the caller's value for manualDownload and retrieveStatus.
        mBundle = bundle != null ? bundle : new Bundle();
    }

    /**
     * Returns -1 when the key is missing, as getSlotId and getProxyPort do for theirs.
     */
    public int getTransactionType() {
        return mBundle.getInt(TRANSACTION_TYPE, -1);
    }

    public String getUri() {
        return mBundle.getString(URI);
    }

    public String getLocalId() {
        return mBundle.getString(LOCAL_ID);
    }

    public int getSlotId() {
        return mBundle.getInt(SLOT_ID, -1);
    }

    public boolean isManualDownload(boolean defaultValue) {
        return mBundle.getBoolean(MANUAL_DOWNLOAD, defaultValue);
    }

    public int getRetrieveStatus(int defaultValue) {
        return mBundle.getInt(RETRIEVE_STATUS, defaultValue);
    }

    public String getMmscUrl() {
        return mBundle.getString(MMSC_URL);
    }

    public String getProxyAddress() {
        return mBundle.getString(PROXY_ADDRESS);
    }

    public int getProxyPort() {
        return mBundle.getInt(PROXY_PORT, -1);
    }

    @Override
    public int describeContents() {
        // 0 means the bundle is not flagged as holding file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole Bundle is written as one value; createFromParcel reads it back with this
        // class's loader so that Parcelable values inside it can be restored.
        dest.writeBundle(mBundle);
    }

    public static final Creator<TransactionBundle> CREATOR = new Creator<TransactionBundle>() {
        @Override
        public TransactionBundle createFromParcel(Parcel source) {
            return new TransactionBundle(source.readBundle(TransactionBundle.class.getClassLoader()));
        }

        @Override
        public TransactionBundle[] newArray(int size) {
            return new TransactionBundle[size];
        }
    };
}
