/*
 * Stores settings as text rows in the Setting table, one row per key, and reads them back as
 * booleans, ints, longs or strings, with a fallback for missing rows. Subclasses supply getPrefix,
 * and each int-keyed overload builds its string key from that prefix plus the number, then
 * delegates to the string-keyed overload. All typed writes go through putSetting and all typed
 * reads through getSetting, each running its database work inside a doInTransaction callback from
 * AbstractDao. Values are stored as strings, so the typed getters parse them on read. Subclasses
 * can wrap stored strings with encrypt and decrypt.
 */
package com.callator.mobile.sdk.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.callator.mobile.dao.AbstractDao;
import com.callator.mobile.dao.DatabaseCallback;
import com.callator.mobile.exception.EncodeException;
import com.callator.mobile.model.Setting;
import com.callator.mobile.sdk.CallatorService;
import com.callator.mobile.utils.SettingsEncryptor;
import com.callator.mobile.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class SettingsDao extends AbstractDao<Setting> {

    private static final String TAG = "SettingsDao";

    public SettingsDao(Context ctx) {
        super(ctx);
    }

    /**
     * Deletes every row in the table regardless of key prefix, so it also wipes settings written
     * by other subclasses that share this table.
     */
    public void clear() {
        doInTransaction(new DatabaseCallback<Void>() {
            @Override
            public Void execute(SQLiteDatabase db) {
                db.delete("Setting", null, null);
                return null;
            }
        });
    }

    @Override
    protected List<Setting> convertFromCursor(Cursor c) {
        List<Setting> submitRequestList = new ArrayList<>();
        if (c == null) {
            return submitRequestList;
        }

        // Column indexes are looked up once, before the loop, rather than for each row.
        int
                idIndex = c.getColumnIndex("_id"),
                keyIndex = c.getColumnIndex("key"),
                valueIndex = c.getColumnIndex("value");

        if (c.moveToFirst()) {
            do {

                submitRequestList.add(new Setting(
                        c.getLong(idIndex),
                        c.getString(keyIndex),
                        c.getString(valueIndex)
                ));

            } while (c.moveToNext());
        }

        return submitRequestList;
    }

    /**
     * Returns the fallback when the input is null or empty, when decryption throws (the exception
     * is logged), or when it yields null.
     */
    protected String decrypt(String s, String fallback) {
        String r = null;
        if (!TextUtils.isEmpty(s)) {
            try {
                // The key is the last 16 characters of CallatorService's fully qualified class name.
                // Renaming or moving that class changes the key, and values stored earlier no
                // longer decrypt.
                String key = CallatorService.class.getName().substring(CallatorService.class.getName().length() - 16);
                r = SettingsEncryptor.decrypt(key, s);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        // For example, decrypt(null, "x") and decrypt("", "x") both return "x" without calling
        // SettingsEncryptor.
        return r == null ? fallback : r;
    }

    /**
     * Returns null for null input, and also when encoding throws EncodeException, which is logged.
     * Callers cannot tell these two cases apart.
     */
    protected String encrypt(String s) {
        if (s != null) {
            try {
                // Derives the key the same way as decrypt, so a value encrypted here can be
                // decrypted there.
                String key = CallatorService.class.getName().substring(CallatorService.class.getName().length() - 16);
                return SettingsEncryptor.encrypt(key, s);
            } catch (EncodeException e) {
                Logger.logException(e);
            }
        }
        return null;
    }

    protected boolean getBoolean(int key, boolean fallback) {
        return getBoolean(getKey(key), fallback);
    }

    protected int getInt(int key, int fallback) {
        return getInt(getKey(key), fallback);
    }

    protected String getKey(int key) {
        // The prefix is joined directly to the decimal number with no separator. For example,
        // prefix "ads" and key 5 give "ads5".
        return String.format("%s%d", getPrefix(), key);
    }

    protected Long getLong(int key, long fallback) {
        return getLong(getKey(key), fallback);
    }

    /**
     * Returns the first matching row, or null when no row has this key. The cursor is closed in
     * the finally block even if conversion throws.
     */
    protected Setting getSetting(final String key) {

        return doInTransaction(new DatabaseCallback<Setting>() {
            @Override
            public Setting execute(SQLiteDatabase db) {
                Cursor c = db.query("Setting", null, "key = ? ", new String[]{key}, null, null, null);
                try {
                    List<Setting> saveDataAboutAdspaces = convertFromCursor(c);

                    if (saveDataAboutAdspaces.size() > 0) {
                        return saveDataAboutAdspaces.get(0);
                    } else {
                        return null;
                    }
                } finally {
                    c.close();
                }
            }
        });
    }

    protected String getString(int key, String fallback) {
        return getString(getKey(key), fallback);
    }

    protected int incrementAndGet(int key) {
        return incrementAndGet(getKey(key));
    }

    protected void putBoolean(int key, boolean value) {
        putBoolean(getKey(key), value);
    }

    protected void putInt(int key, int value) {
        putInt(getKey(key), value);
    }

    protected void putLong(int key, long value) {
        putLong(getKey(key), value);
    }

    protected void putSetting(int key, String value) {
        putSetting(getKey(key), value);
    }

    protected void putString(int key, String value) {
        putString(getKey(key), value);
    }

    protected void removeSetting(int key) {
        removeSetting(getKey(key));
    }

    @Override
    protected ContentValues convertToContentValues(Setting entity) {
        ContentValues v = new ContentValues();
        v.put("key", entity.getKey());
        v.put("value", entity.getValue());
        return v;
    }

    protected boolean getBoolean(String key, boolean fallback) {

        Setting setting = getSetting(key);
        if (setting == null || setting.getValue() == null) {
            return fallback;
        }
        // Boolean.valueOf returns true only for "true" in any letter case. Any other stored text
        // reads as false, not as the fallback.
        return Boolean.valueOf(setting.getValue());
    }

    protected int getInt(String key, int fallback) {
        Setting setting = getSetting(key);
        if (setting == null || setting.getValue() == null) {
            return fallback;
        }
        // Integer.valueOf throws NumberFormatException if the stored text is not an int. The
        // fallback covers only a missing row or a null value.
        return Integer.valueOf(setting.getValue());
    }

    protected Long getLong(String key, long fallback) {
        Setting setting = getSetting(key);
        if (setting == null || setting.getValue() == null) {
            return fallback;
        }
        // As with getInt, text that does not parse as a long throws instead of returning the
        // fallback.
        return Long.valueOf(setting.getValue());
    }

    protected String getString(String key, String fallback) {
        Setting setting = getSetting(key);
        if (setting == null || setting.getValue() == null) {
            return fallback;
        }
        return setting.getValue();
    }

    /**
     * A missing key counts as 0, so the first call stores and returns 1. The read and the write
     * run as two separate doInTransaction calls.
     */
    protected int incrementAndGet(String key) {
        int i = getInt(key, 0) + 1;
        putInt(key, i);
        return i;
    }

    protected void putBoolean(String key, boolean value) {
        putSetting(key, String.valueOf(value));
    }

    protected void putInt(String key, int value) {
        putSetting(key, String.valueOf(value));
    }

    protected void putLong(String key, long value) {
        putSetting(key, String.valueOf(value));
    }

    protected void putSetting(final String key, final String value) {
        doInTransaction(new DatabaseCallback<Void>() {
            @Override
            public Void execute(SQLiteDatabase db) {
                Logger.d("Settings", "Saving KEY: " + key + " VALUE: " + value);
                // Deleting any existing row before inserting keeps at most one row per key for
                // writes made through this method. That is why getSetting can take the first
                // match.
                db.delete("Setting", "key = ?", new String[]{key});
                // The insert uses getTableName while the delete uses the literal name, so both
                // must refer to the same table.
                db.insert(getTableName(), null, convertToContentValues(new Setting(key, value)));
                return null;
            }
        });
    }

    protected void putString(String key, String value) {
        putSetting(key, value);
    }

    protected void removeSetting(final String key) {
        doInTransaction(new DatabaseCallback<Void>() {
            @Override
            public Void execute(SQLiteDatabase db) {
                Logger.d(TAG, String.format("removeSetting: %s", key));
                db.delete("Setting", "key = ?", new String[]{key});
                return null;
            }
        });
    }

    protected Long getLong(int key) {
        return getLong(getKey(key));
    }

    /**
     * Unlike the overloads that take a fallback, this returns null when the row or its value is
     * missing.
     */
    protected Long getLong(String key) {
        Setting setting = getSetting(key);
        if (setting == null || setting.getValue() == null) {
            return null;
        }
        return Long.valueOf(setting.getValue());
    }

    /**
     * @return Prefix for used key values to avoid using same keys in extended settings classes
     */
    public abstract String getPrefix();

    @Override
    protected String getTableName() {
        return "Setting";
    }
}
