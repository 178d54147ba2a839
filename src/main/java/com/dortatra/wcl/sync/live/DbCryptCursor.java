/*
 * Wraps an SQLite cursor so that values in a chosen set of columns come back decrypted when read
 * as strings, while all other columns pass through unchanged. Construction fixes the key alias and
 * padding mode and sets up the keys before any read. For a listed column, getString returns an
 * empty value as is. It reads and decrypts a file when a "text" column holds the path of a PART_
 * file in the app's private parts directory. Otherwise it Base64-decodes the stored value and
 * decrypts it with the AES key under the alias. Failures are reported and the stored value or
 * bytes are returned instead of throwing.
 */
package com.dortatra.wcl.sync.live;

import android.content.Context;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteQuery;
import android.text.TextUtils;
import android.util.Base64;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.crypto.CryptoProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.util.ArrayList;

public class DbCryptCursor extends SQLiteCursor implements IDbCrypt {
    private static final String TAG = "DbCryptCursor";
    /**
     * Alias names the key pair used by every crypto call; padding is the transformation mode
     * passed alongside it.
     */
    private final String mAlias, mPadding;
    /**
     * Column names compared exactly against getColumnName, so a column is decrypted only if its
     * name appears here verbatim.
     */
    private final ArrayList<String> mEncryptedColumns;

    // parts dir
    private final File mPartsDir;

    DbCryptCursor(final Context context,
                  final SQLiteCursorDriver driver,
                  final String editTable,
                  final SQLiteQuery query,
                  final String alias,
                  final String padding,
                  final ArrayList<String> encryptedColumns) {
        super(driver, editTable, query);
        mAlias = alias;
        mPadding = padding;
        mEncryptedColumns = encryptedColumns;
        // getDir creates the private "parts" directory if it does not exist yet, so isFile can
        // list it.
        mPartsDir = context.getDir("parts", Context.MODE_PRIVATE);
        // Runs during construction, so keys for the alias are in place before the first getString
        // call.
        setupCrypto();
    }

    /**
     * Checks if the file path corresponds to a file or a body
     *
     * @param filePath
     * @return true if the filepath is in the same directory as
     * the middleware parts directory
     */
    private boolean isFile(final String filePath) {
        boolean isFile = false;
        if (mPartsDir != null
                && mPartsDir.exists()
                && mPartsDir.isDirectory()) {
            // Only names starting with "PART_" are candidates; any other file in the directory is
            // never treated as a body file.
            final String[] files = mPartsDir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return TextUtils.equals(dir.getAbsolutePath(), mPartsDir.getAbsolutePath())
                            && name.startsWith("PART_");
                }
            });
            // Match is by exact full path string, e.g. a stored value of partsDir + "/PART_7"
            // matches only if a file named PART_7 is listed.
            for (final String name : files) {
                final String fullPath = mPartsDir.getAbsolutePath() + File.separator + name;
                if (TextUtils.equals(fullPath, filePath)) {
                    isFile = true;
                    break;
                }
            }
        }
        return isFile;
    }

    /**
     * reads file
     *
     * @param file the absolute path to the file
     * @return
     */
    private String readFile(final String file) {
        // Stays null when the file is missing, unreadable, or any step of reading or decrypting
        // throws.
        String ret = null;
        final File f = new File(file);
        if (f.exists() && f.isFile() && f.canRead()) {
            FileInputStream is = null;
            ByteArrayOutputStream bas = null;
            try {
                is = new FileInputStream(f);
                bas = new ByteArrayOutputStream();
                final byte[] buf = new byte[1024];
                while (true) {
                    final int len = is.read(buf, 0, buf.length);
                    if (len == -1) {
                        break;
                    }
                    bas.write(buf, 0, len);
                }
                // Whole file is buffered in memory before decryption, since the cipher is given
                // the complete ciphertext in one call.
                ret = new String(decrypt(bas.toByteArray()));
            } catch (final Exception e) {
                ReportManagerAPI.error(TAG, "unable to read file=" + file);
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (bas != null) {
                        bas.close();
                    }
                } catch (IOException e) {
                    ReportManagerAPI.error(TAG, "unable to close streams", e);
                }
            }
        }
        return ret;
    }

    @Override
    public byte[] decrypt(final byte[] data) {
        // Holds the input so that every failure path hands back the undecrypted bytes rather than
        // null.
        byte[] value = data;
        try {
            return CryptoProvider.xcryptPrivateAES(getAlias(), data, getPadding(), false);
        } catch (final InvalidKeyException ex) {
            // regenerate the keys and try once more
            ReportManagerAPI.warn(TAG, "Unable to decrypt, generate new certificate | Exception: ", ex);
            try {
                // Only a key failure triggers regeneration and a single retry. A padding failure
                // is one bad value, not a bad key, and is only logged below, so the values stored
                // under the key stay readable. If regeneration itself throws, the original bytes
                // are returned.
                CryptoProvider.regenerateRSAandAESKeys(getAlias(), getPadding());
            } catch (Exception e) {
                ReportManagerAPI.error(TAG, "unable to generate RandomAES", e);
                return value;
            }
            try {
                // Second and final attempt with the regenerated keys; if it fails too, value still
                // holds the original data.
                value = CryptoProvider.xcryptPrivateAES(getAlias(), data, getPadding(), false);
            } catch (Exception e) {
                ReportManagerAPI.error(TAG, "decrypt", e);
            }
        } catch (final Exception e) {
            ReportManagerAPI.error(TAG, "decrypt", e);
        }
        return value;
    }

    @Override
    public byte[] encrypt(final byte[] data) {
        return null;
    }

    @Override
    public String getAlias() {
        return mAlias;
    }

    @Override
    public String getPadding() {
        return mPadding;
    }

    @Override
    public String getString(int columnIndex) {
        // Decryption is chosen by column name, not by column index, so the same rules apply
        // whatever the query's column order.
        final String columnName = getColumnName(columnIndex);
        if (mEncryptedColumns.contains(columnName)) {
            try {
                final String encodedValue = super.getString(columnIndex);
                if (TextUtils.isEmpty(encodedValue)) {
                    return encodedValue;
                } else if (TextUtils.equals("text", columnName)
                        && isFile(encodedValue)) {
                    return readFile(encodedValue);
                }
                // else the value is a Base64 encoded encrypted body
                final byte[] value = decrypt(Base64.decode(encodedValue.getBytes(), Base64.NO_WRAP));
                return new String(value);
            } catch (final Exception e) {
                // After logging, control falls through to the bare read, so the caller sees the
                // stored ciphertext or path instead of an exception.
                ReportManagerAPI.error(TAG, "decryptBodyFromDb", e);
            }
        }

        // we just need to return the value bare
        return super.getString(columnIndex);
    }

    @Override
    public void setupCrypto() {
        try {
            // Generates keys for the alias; failures are only reported, and a later decrypt may
            // then regenerate them on a key error.
            CryptoProvider.generateRSAandAESKeys(getAlias(), getPadding());
        } catch (Exception ex) {
            ReportManagerAPI.error(TAG, "setupCrypto | unable to generate generateRSAandAESKeys", ex);
        }
    }
}
