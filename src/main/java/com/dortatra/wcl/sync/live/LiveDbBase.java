package com.dortatra.wcl.sync.live;

import android.database.sqlite.SQLiteOpenHelper;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.crypto.CryptoProvider;

/**
 * Base of the live databases: an SQLite database of the app whose sensitive values are stored
 * encrypted, with an AES key kept under the database's alias (wrapped by an RSA key of the Android
 * key store).
 */
public abstract class LiveDbBase extends SQLiteOpenHelper implements IDbCrypt {

    private static final String TAG = "COMLib.LiveDbBase";

    /** Transformation of the RSA key that wraps the AES key. */
    private static final String PADDING = "RSA/ECB/PKCS1Padding";

    protected LiveDbBase(final String name, final int version) {
        super(COMLibApp.getContext(), name, null, version);
        setupCrypto();
    }

    @Override
    public String getPadding() {
        return PADDING;
    }

    @Override
    public void setupCrypto() {
        try {
            CryptoProvider.generateRSAandAESKeys(getAlias(), getPadding());
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "setupCrypto | unable to create the keys of " + getAlias(), e);
        }
    }

    @Override
    public byte[] encrypt(final byte[] data) {
        try {
            return CryptoProvider.xcryptPrivateAES(getAlias(), data, getPadding(), true);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    @Override
    public byte[] decrypt(final byte[] data) {
        try {
            return CryptoProvider.xcryptPrivateAES(getAlias(), data, getPadding(), false);
        } catch (Exception e) {
            throw new IllegalStateException("decrypt failed", e);
        }
    }
}
